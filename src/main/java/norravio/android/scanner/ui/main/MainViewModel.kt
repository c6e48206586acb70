/*
 * Holds the main screen's state: the signed-in user, all documents and a scenario-filtered view of
 * them, multi-selection, auto-upload, and one-shot capture and toast events. Views observe the
 * public LiveData getters, which expose private or internal MutableLiveData fields. Documents
 * arrive through submitDocuments, which filters them by the scenario type last set in
 * loadDocuments, and the selection methods work on that filtered list. Sign-in, loading and
 * deletion run in viewModelScope coroutines, and the last capture scenario is stored as JSON in
 * default shared preferences.
 */
package norravio.android.scanner.ui.main

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import norravio.android.scanner.R
import norravio.android.scanner.data.DSDocumentResult
import norravio.android.scanner.data.DocScannerRepository
import norravio.android.scanner.data.UserInfoRepository
import norravio.android.scanner.event.EditType
import norravio.android.scanner.event.RecordEvent
import norravio.android.scanner.service.DocumentService
import norravio.android.scanner.ui.capture.ScenarioType
import norravio.android.scanner.ui.dialog.AddWatermarkDialog
import norravio.android.scanner.util.L
import norravio.android.scanner.util.isInProcess
import norravio.android.scanner.util.scenarioTypeOrNull
import norravio.android.sdk.api.ApiManager
import norravio.android.sdk.model.UserInfo
import norravio.android.sdk.util.NorravioUtils
import norravio.android.sdk.util.StringUtils

class MainViewModel(
    internal val userRepository: UserInfoRepository,
    internal val docScannerRepository: DocScannerRepository
) : ViewModel() {

    val userInfo: LiveData<UserInfo?> get() = mutableUserInfo

    val choiceMode: LiveData<ChoiceMode> get() = mutableChoiceMode

    /**
     * Zero until a selection list exists, because the backing LiveData starts with no value.
     */
    val selectedCount: Int
        get() = selectedDocuments.value?.size ?: 0

    val dataLoading: LiveData<Boolean> get() = mutableDataLoading

    val isAutoUpload: LiveData<Boolean> get() = mutableAutoUpload

    val selectedDocuments: LiveData<MutableList<DSDocumentResult>> get() = mutableSelectedDocuments

    val scenarioCards: LiveData<List<ScenarioCard>> get() = mutableScenarioCards

    val allDocuments: LiveData<List<DSDocumentResult>> get() = mutableAllDocuments

    val scenarioType: LiveData<ScenarioType?> get() = mutableScenarioType

    val scenarioDocuments: LiveData<List<DSDocumentResult>> get() = mutableScenarioDocuments

    val captureEvent: LiveData<Event<CaptureEvent>> get() = mutableCaptureEvent

    val toastText: LiveData<Event<Int>> get() = mutableToastText

    /**
     * Seeded from the repository at construction; internal, so code elsewhere in this module can
     * update it.
     */
    internal val mutableUserInfo = MutableLiveData(userRepository.userInfo)

    private val mutableChoiceMode = MutableLiveData(ChoiceMode.NONE)

    // indicate doc loading progress
    private val mutableDataLoading = MutableLiveData<Boolean>()

    private val mutableAutoUpload = MutableLiveData(userRepository.isAutoUpload)

    /**
     * Starts empty; the selection methods create the list when needed and reassign the same
     * mutable list to notify observers.
     */
    private val mutableSelectedDocuments = MutableLiveData<MutableList<DSDocumentResult>>()

    /**
     * The four capture scenarios offered on the main screen; lastUseScenarioType also uses this
     * list to check that a stored type is still offered.
     */
    private val mutableScenarioCards = MutableLiveData(
        listOf(
            ScenarioCard(
                ScenarioType.DOCUMENT,
                R.drawable.ic_main_document,
                R.string.scenario_title_document,
                R.string.scenario_sub_title_document
            ),
            ScenarioCard(
                ScenarioType.ID,
                R.drawable.ic_main_idcard,
                R.string.scenario_title_credentials,
                R.string.scenario_sub_title_credentials
            ),
            ScenarioCard(
                ScenarioType.BUSINESS_CARD,
                R.drawable.ic_main_bizcard,
                R.string.scenario_title_business_card,
                R.string.scenario_sub_title_business_card
            ),
            ScenarioCard(
                ScenarioType.BLACK_BOARD,
                R.drawable.ic_main_board,
                R.string.scenario_title_blackboard,
                R.string.scenario_sub_title_blackboard
            )
        )
    )

    private val mutableAllDocuments = MutableLiveData<List<DSDocumentResult>>()

    /**
     * Null means no filter, and submitDocuments then shows every document.
     */
    internal val mutableScenarioType = MutableLiveData<ScenarioType?>()

    private val mutableScenarioDocuments = MutableLiveData<List<DSDocumentResult>>()

    private val mutableCaptureEvent = MutableLiveData<Event<CaptureEvent>>()

    private val mutableToastText = MutableLiveData<Event<Int>>()

    /**
     * Kept in default shared preferences rather than LiveData, so each read and write touches
     * storage; the getter falls back to DOCUMENT when nothing is stored or the stored type matches
     * no card.
     */
    var lastUseScenarioType: ScenarioType
        get() {
            val sp = PreferenceManager.getDefaultSharedPreferences(NorravioUtils.getApp())
            val scenarioTypeJson = sp.getString(prefsKey, "")

            if (StringUtils.isEmpty(scenarioTypeJson)) {
                return ScenarioType.DOCUMENT
            }

            // A null or unrecognised parse result matches no card type below and so also ends in
            // DOCUMENT.
            val scenarioType = Gson().fromJson(scenarioTypeJson, ScenarioType::class.java)
            return scenarioCards.value?.find { it.type == scenarioType }?.type
                ?: ScenarioType.DOCUMENT
        }
        set(value) {
            val sp = PreferenceManager.getDefaultSharedPreferences(NorravioUtils.getApp())
            val scenarioTypeJson = Gson().toJson(value)
            // apply writes asynchronously, so the setter does not block its caller.
            sp.edit()
                .putString(prefsKey, scenarioTypeJson)
                .apply()
        }

    /**
     * Does nothing when a user is already present; otherwise autoSignInFor runs in viewModelScope
     * and is cancelled if the ViewModel is cleared.
     */
    fun quickLogin() {
        if (userInfo.value != null) {
            return
        }
        viewModelScope.launch { autoSignInFor() }
    }

    /**
     * Releases existing API instances before saving the username and token read from the intent
     * extras, then passes the same intent to mainSignInEvent.
     */
    fun login(data: Intent) {

        ApiManager.forceReleaseApis()

        val username = data.getStringExtra(EditType.decode(""))
        val token = data.getStringExtra(AddWatermarkDialog.decode(""))
        userRepository.saveUsernameAndToken(username, token)

        viewModelScope.launch { mainSignInEvent(this@MainViewModel, data) }
    }

    /**
     * Clears API instances, stored user data and the observed user synchronously; setValue
     * requires the main thread.
     */
    fun logout() {
        ApiManager.forceReleaseApis()
        userRepository.removeAll()
        mutableUserInfo.value = null

        RecordEvent.signOut()
    }

    /**
     * Runs fetchUserInfoFor on the IO dispatcher, so main-thread callers suspend instead of
     * blocking.
     */
    internal suspend fun fetchUserInfo(): UserInfo? {
        return withContext(Dispatchers.IO) { fetchUserInfoFor() }
    }

    /**
     * Sets the filter used by later submitDocuments calls, then syncs with true only when the user
     * is signed in and auto-upload is on.
     */
    fun loadDocuments(scenarioType: ScenarioType? = null) {
        L.d(CLASS_NAME, AddWatermarkDialog.decode(""))
        mutableScenarioType.value = scenarioType

        // 开启自动备份
        DocumentService.syncDocuments(!userRepository.needLogin() && userRepository.isAutoUpload)
    }

    fun loadDocumentsFromRepo() {
        viewModelScope.launch { loadAndPostDocuments() }
    }

    fun uploadDocuments() {
        mutableDataLoading.value = true
        // Here the sync flag depends only on sign-in and ignores the auto-upload setting.
        DocumentService.syncDocuments(!userRepository.needLogin())
        mutableDataLoading.value = false
    }

    /**
     * Uses postValue, so it can be called off the main thread, and observers see the new lists
     * after it returns.
     */
    fun submitDocuments(documents: List<DSDocumentResult>) {
        L.d(AddWatermarkDialog.decode(""), EditType.decode(""))
        mutableAllDocuments.postValue(documents)
        if (mutableScenarioType.value == null) {
            mutableScenarioDocuments.postValue(documents)
        } else {
            // Only each document's first page decides the match; a document with no pages yields
            // null and is dropped while a filter is set. For example, with filter ID, documents
            // whose first pages are ID, DOCUMENT and none keep only the first.
            mutableScenarioDocuments.postValue(
                documents
                    .filter { it.pages.firstOrNull()?.scenarioTypeOrNull() == mutableScenarioType.value }
                    .toMutableList()
            )
        }
    }

    fun setChoiceMode(choiceMode: ChoiceMode) {
        mutableChoiceMode.value = choiceMode
        if (choiceMode == ChoiceMode.NONE) {
            mutableSelectedDocuments.value?.clear()
        }
        // The self-assignment is needed because clear() alone does not notify observers.
        mutableSelectedDocuments.value = mutableSelectedDocuments.value
    }

    /**
     * Adds or removes the document by equality in the current list, or in a new list if none
     * exists, then reassigns it so observers are notified.
     */
    fun toggleDocumentSelected(document: DSDocumentResult) {
        val docs = selectedDocuments.value ?: mutableListOf()
        if (docs.contains(document)) {
            docs.remove(document)
        } else {
            docs.add(document)
        }
        mutableSelectedDocuments.value = docs
    }

    /**
     * Acts as select-all unless the selection size already equals the number of documents not in
     * process; documents in process are never counted or added. For example, 3 documents with 1 in
     * process give a count of 2: a selection of 2 is cleared, while a selection of 1 gains the
     * other idle document.
     */
    fun toggleAllDocumentsSelected() {
        val docs = selectedDocuments.value ?: mutableListOf()
        // With no scenario documents the count is null, the sizes never match, and the loop below
        // adds nothing.
        if (docs.size == scenarioDocuments.value?.count { !it.isInProcess() }) {
            docs.clear()
        } else {
            scenarioDocuments.value?.forEach {
                if (!docs.contains(it) && !it.isInProcess()) {
                    docs.add(it)
                }
            }
        }
        mutableSelectedDocuments.value = docs
    }

    fun deleteSelectedDocuments() {
        viewModelScope.launch { mainLoad(this@MainViewModel) }
    }

    /**
     * Persists the scenario to preferences, then emits a new Event carrying the scenario and
     * fixMode to capture observers.
     */
    fun postCaptureEvent(scenarioType: ScenarioType, fixMode: Boolean) {
        lastUseScenarioType = scenarioType
        mutableCaptureEvent.value = Event(CaptureEvent(scenarioType, fixMode))
    }

    /**
     * The repository value saved here is the one loadDocuments reads when it decides whether to
     * auto-sync.
     */
    fun setAutoUpload(checked: Boolean) {
        userRepository.saveAutoUpload(checked)
        mutableAutoUpload.value = checked
    }

    companion object {
        private val CLASS_NAME = EditType.decode("")

        private val prefsKey = AddWatermarkDialog.decode("")

        /**
         * The factory ignores modelClass and always builds a MainViewModel, so the unchecked cast
         * holds only when a MainViewModel is requested.
         */
        fun provideFactory(
            userInfoRepository: UserInfoRepository,
            docScannerRepository: DocScannerRepository
        ): ViewModelProvider.Factory =

            object : ViewModelProvider.NewInstanceFactory() {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return MainViewModel(
                        userInfoRepository,
                        docScannerRepository
                    ) as T
                }
            }
    }
}
