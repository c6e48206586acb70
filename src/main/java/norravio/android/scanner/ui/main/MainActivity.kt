/*
 * Hosts the app's main screen: it switches a document list fragment and a settings fragment inside
 * one content frame, sizes the bottom bars for system insets, and passes bottom-bar clicks to
 * MainViewModel. When SPManager asks for the privacy dialog, startup work (login, notification
 * scheduling, click binding, the first-run guide) waits until the user agrees. The activity is
 * registered with the default EventBus from onCreate to onDestroy and turns document-creation,
 * dialog-result and sync messages into view-model reloads or toasts on the main thread. LiveData
 * from the view model drives toasts, choice-mode UI, the delete button and capture launches.
 */
package norravio.android.scanner.ui.main

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.LongSparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.core.util.valueIterator
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updateMarginsRelative
import androidx.core.view.updatePaddingRelative
import androidx.preference.PreferenceManager
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.core.Controller
import com.app.hubert.guide.listener.OnGuideChangedListener
import com.app.hubert.guide.model.GuidePage
import com.app.hubert.guide.model.HighlightOptions
import com.app.hubert.guide.model.RelativeGuide
import norravio.android.scanner.App
import norravio.android.scanner.R
import norravio.android.scanner.common.DocumentByDateDescComparator
import norravio.android.scanner.data.DSDocumentResult
import norravio.android.scanner.databinding.ActivityMainBinding
import norravio.android.scanner.event.RecordEvent
import norravio.android.scanner.event.ScanButtonType
import norravio.android.scanner.lawyer.utils.CommonUtils
import norravio.android.scanner.notification.ScanNotificationHelper
import norravio.android.scanner.service.CreateDocumentEvent
import norravio.android.scanner.service.SyncFailedMsg
import norravio.android.scanner.ui.base.BaseActivity
import norravio.android.scanner.ui.common.OKCancelDialogFragment
import norravio.android.scanner.ui.dialog.PageSortDialog
import norravio.android.scanner.ui.newbieguide.GuideManager
import norravio.android.scanner.ui.settings.SettingsFragment
import norravio.android.scanner.util.L
import norravio.android.scanner.util.applySystemInsets
import norravio.android.scanner.util.actionBarSize
import norravio.android.scanner.util.notchAppBarSize
import norravio.android.sdk.ui.splash.PrivacyDialog
import norravio.android.sdk.util.SPManager
import norravio.android.sdk.util.UiUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

/**
 * Serves as the single click listener for the five bottom-bar views wired in bindClickListeners.
 */
class MainActivity : BaseActivity(), View.OnClickListener {
    /**
     * Assigned in onCreate before setContentView; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityMainBinding

    /**
     * Created lazily on first access through ActivityViewModelFactory built with this activity,
     * and scoped to the activity so it survives configuration changes.
     */
    private val viewModel by viewModels<MainViewModel>(factoryProducer = ActivityViewModelFactory(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy, so subscriber methods below can receive events
        // for the activity's whole lifetime, including while it is in the background.
        EventBus.getDefault().register(this)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Only left and right insets go through the helper; the bottom inset is handled by the
        // listener below, which resizes individual views instead of padding the root.
        binding.root.applySystemInsets(applyLeft = true, applyRight = true)
        // Bottom bars and margins grow by the system bar inset
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
            binding.apply {
                // Bars are made taller by the bottom inset, e.g. notchAppBarSize 150 px with a 120
                // px navigation bar gives a 270 px bar, and the action bar's bottom padding keeps
                // its content above the system bar.
                bottomAppBar.updateLayoutParams {
                    height = notchAppBarSize + insets.bottom
                }
                bottomActionBar.updateLayoutParams {
                    height = actionBarSize + insets.bottom
                }
                bottomActionBar.updatePaddingRelative(bottom = insets.bottom)
                (tvDocumentsList.parent as View).updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    updateMarginsRelative(bottom = CommonUtils.dp2px(this@MainActivity, 8f) + insets.bottom)
                }
                fab.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    updateMarginsRelative(bottom = insets.bottom)
                }
            }
            // Insets are returned unconsumed so child views still receive them.
            windowInsets
        }

        // While the privacy dialog is pending, initAppData runs only from the dialog's agree
        // callback.
        if (SPManager.isShowSplashPrivacy()) {
            showPrivacyDialog()
        } else {
            initAppData()
        }

        // Only on a fresh start; after recreation the FragmentManager restores the fragments
        // itself, and adding them again here would stack a duplicate in contentFrame.
        if (savedInstanceState == null) {
            showTab(PageSortDialog.decode(""))
        }
        // Toast messages arrive as string resource ids; the other three observers update choice
        // mode, the delete button and launch capture from view-model state.
        viewModel.toastText.observe(this, EventObserver<Int> { UiUtils.showToast(it) })
        viewModel.choiceMode.observe(this, FunctionObserverAdapter(ChoiceModeObserver(this)))
        viewModel.selectedDocuments.observe(this, FunctionObserverAdapter(DeleteButtonUpdater(this)))
        viewModel.captureEvent.observe(this, EventObserver(CaptureLauncher(this)))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops EventBus from delivering to a destroyed activity and holding a
        // reference to it.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Called only from initAppData, so until the privacy dialog is accepted the bottom-bar views
     * ignore taps.
     */
    private fun bindClickListeners() {
        binding.fab.setOnClickListener(this)
        binding.tvDocumentsList.setOnClickListener(this)
        binding.tvSettings.setOnClickListener(this)
        binding.selectAll.setOnClickListener(this)
        binding.delete.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tvDocumentsList -> {
                showTab(DocumentByDateDescComparator.DECODE(""))
            }
            R.id.tvSettings -> {
                showTab(PageSortDialog.decode(""))
            }
            R.id.fab -> {
                // The capture uses the scenario type last used, recorded as a main-button document
                // creation before the capture event is posted.
                val type = viewModel.lastUseScenarioType
                RecordEvent.docCreate(type, ScanButtonType.Main)
                viewModel.postCaptureEvent(type, false)
            }
            R.id.select_all -> viewModel.toggleAllDocumentsSelected()
            R.id.delete -> {
                // With nothing selected the delete button does nothing; one selected document
                // picks the singular message, two or more the plural one.
                if (viewModel.selectedCount > 0) {
                    OKCancelDialogFragment.newInstance(
                        "",
                        getString(if (viewModel.selectedCount == 1) R.string.module_documents_delete_doc_msg else R.string.module_documents_delete_docs_msg),
                        getString(R.string.common_ok),
                        getString(R.string.common_cancel),
                        DELETE_DIALOG_ID, null
                    ).show(supportFragmentManager, DocumentByDateDescComparator.DECODE(""))
                }
            }
            else -> {
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCreateDocEvent(event: CreateDocumentEvent) {
        // A finished creation reloads documents for the current scenario, failed and in-progress
        // creations reload from the repository, and update results only log, plus a toast on
        // failure.
        when (event.status) {
            CreateDocumentEvent.STATUS_SUCCESS -> {
                L.d(PageSortDialog.decode(""), DocumentByDateDescComparator.DECODE(""))
                viewModel.loadDocuments(viewModel.scenarioType.value)
            }
            CreateDocumentEvent.STATUS_FAILED -> {
                L.d(PageSortDialog.decode(""), DocumentByDateDescComparator.DECODE(""))
                UiUtils.showToast(R.string.module_documents_failed_to_create_document)
                viewModel.loadDocumentsFromRepo()
            }
            CreateDocumentEvent.STATUS_CREATING -> {
                L.d(PageSortDialog.decode(""), DocumentByDateDescComparator.DECODE(""))
                viewModel.loadDocumentsFromRepo()
            }
            CreateDocumentEvent.STATUS_UPDATE_SUCCESS -> {
                L.d(PageSortDialog.decode(""), DocumentByDateDescComparator.DECODE(""))
            }
            CreateDocumentEvent.STATUS_UPDATE_FAILED -> {
                L.d(PageSortDialog.decode(""), DocumentByDateDescComparator.DECODE(""))
                UiUtils.showToast(R.string.module_documents_document_update_failed)
            }
            else -> {}
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOKCancelMsg(msg: OKCancelDialogFragment.OKCancelMsg) {
        // -1 is DialogInterface.BUTTON_POSITIVE, so only OK on the delete dialog deletes; Cancel
        // or results from other dialogs are ignored.
        if (msg.dialogId == DELETE_DIALOG_ID && -1 == msg.which) {
            viewModel.deleteSelectedDocuments()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncDocMsg(result: LongSparseArray<ArrayList<DSDocumentResult>>) {
        L.d(PageSortDialog.decode(""), DocumentByDateDescComparator.DECODE(""))
        // Flattens every list in the sparse array in ascending key order, e.g. {1:[a,b], 5:[c]}
        // gives [a, b, c], and submits the combined list in one call.
        val values = mutableListOf<DSDocumentResult>()
        for (docs in result.valueIterator()) {
            values += docs
        }
        viewModel.submitDocuments(values)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSyncFailedMsg(msg: SyncFailedMsg) {
        L.d(DocumentByDateDescComparator.DECODE(""), PageSortDialog.decode(""))
        // The error code is compared with decoded strings from top to bottom and the first match
        // picks the toast; an unmatched code shows nothing.
        when (msg.errorCode) {
            DocumentByDateDescComparator.DECODE("") -> UiUtils.showToast(R.string.common_this_operation_needs_network)
            DocumentByDateDescComparator.DECODE("") -> UiUtils.showToast(getString(R.string.common_error_storage_space_exhausted))
            PageSortDialog.decode("") -> UiUtils.showToast(getString(R.string.common_error_traffic_rate_exhausted))
            else -> {}
        }
    }


    /**
     * Runs once per activity creation, either directly from onCreate or after the user agrees to
     * the privacy dialog.
     */
    private fun initAppData() {
        App.lazyInit(this)
        viewModel.quickLogin()

        // A notification extra is parsed as JSON and recorded; a malformed payload throws inside
        // the try and is silently dropped.
        intent.getStringExtra(DocumentByDateDescComparator.DECODE(""))?.let { extra ->
            try {
                ScanNotificationHelper.recordNotificationEvent(JSONObject(extra), false)
            } catch (e: Exception) {
            }
        }
        bindClickListeners()

        val preferences = PreferenceManager.getDefaultSharedPreferences(this)
        // The flag defaults to true, so the first launch schedules the notification alarm and then
        // stores false so later launches skip this.
        if (preferences.getBoolean(ScanNotificationHelper.IS_FIRST_NOTIFICATION, true)) {
            ScanNotificationHelper(this).setNotificationAlarm(true)
            preferences.edit().putBoolean(ScanNotificationHelper.IS_FIRST_NOTIFICATION, false).apply()
        }

        // Whether the guide is shown is decided by GuideManager, whose state is ended from the
        // guide's click handler in showGuide.
        if (GuideManager.guideNotCompleted()) {
            showGuide()
        }
    }

    private fun showPrivacyDialog() {
        // A dialog already in the fragment manager under this tag, such as one restored after
        // recreation, gets fresh listeners instead of a second dialog being shown.
        val privacyDialog = supportFragmentManager.findFragmentByTag(PageSortDialog.decode("")) as? PrivacyDialog
        val onAgreeClick = View.OnClickListener {
            binding.privacyMask.visibility = View.GONE
            initAppData()
        }
        val onCancelClick = View.OnClickListener {
            // Declining leaves a visible mask over the screen; tapping it runs this method again,
            // so the app stays blocked until the user agrees.
            binding.privacyMask.visibility = View.VISIBLE
            binding.privacyMask.setOnClickListener {
                showPrivacyDialog()
            }
        }
        if (privacyDialog == null) {
            val appName = getString(R.string.app_name)
            PrivacyDialog.newInstance(appName)
                .setOnAgreeClick(onAgreeClick)
                .setOnCancelClick(onCancelClick)
                .show(supportFragmentManager, PageSortDialog.decode(""))
        } else {
            privacyDialog
                .setOnAgreeClick(onAgreeClick)
                .setOnCancelClick(onCancelClick)
        }
    }

    /**
     * Checks the matching tab button, shows the tab's fragment if it exists or adds a new one,
     * hides the other tab's fragment, then commits; a key matching neither branch changes nothing
     * on screen.
     */
    private fun showTab(tabKey: String) {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        when (tabKey) {
            DocumentByDateDescComparator.DECODE("") -> {
                binding.tvDocumentsList.isChecked = true
                binding.tvSettings.isChecked = false
                if (supportFragmentManager.findFragmentByTag(PageSortDialog.decode("")) != null) {
                    fragmentTransaction.show(supportFragmentManager.findFragmentByTag(DocumentByDateDescComparator.DECODE(""))!!)
                } else {
                    MainFragment().also { fragment ->
                        fragmentTransaction.add(R.id.contentFrame, fragment, PageSortDialog.decode(""))
                    }
                }
                if (supportFragmentManager.findFragmentByTag(DocumentByDateDescComparator.DECODE("")) != null) {
                    fragmentTransaction.hide(supportFragmentManager.findFragmentByTag(PageSortDialog.decode(""))!!)
                }
                fragmentTransaction.commit()
            }
            DocumentByDateDescComparator.DECODE("") -> {
                binding.tvDocumentsList.isChecked = false
                binding.tvSettings.isChecked = true
                if (supportFragmentManager.findFragmentByTag(PageSortDialog.decode("")) != null) {
                    fragmentTransaction.show(supportFragmentManager.findFragmentByTag(DocumentByDateDescComparator.DECODE(""))!!)
                } else {
                    SettingsFragment.newInstance(false).also { fragment ->
                        fragmentTransaction.add(R.id.contentFrame, fragment, PageSortDialog.decode(""))
                    }
                }
                if (supportFragmentManager.findFragmentByTag(DocumentByDateDescComparator.DECODE("")) != null) {
                    fragmentTransaction.hide(supportFragmentManager.findFragmentByTag(PageSortDialog.decode(""))!!)
                }
                fragmentTransaction.commit()
            }
        }
    }

    private fun showGuide() {
        L.d(DocumentByDateDescComparator.DECODE(""), PageSortDialog.decode(""))
        // Declared before the builder because the click lambda captures it, and assigned only once
        // show returns, so a click handled earlier finds null and skips removal.
        var controller: Controller? = null
        // The guide layout sits above the highlighted bottom app bar, shifted 10 dp by the
        // negative offset; tapping the highlight marks the guide finished and removes it.
        val guideDrawDoc = HighlightOptions.Builder()
            .setRelativeGuide(
                RelativeGuide(
                    R.layout.partial_main_guide,
                    Gravity.TOP,
                    -CommonUtils.dp2px(this, 10f)
                )
            ).setOnClickListener {
                GuideManager.endGuide()
                controller?.let {
                    it.remove()
                }
            }.build()
        val guidePage = GuidePage.newInstance().setBackgroundColor(Color.parseColor(DocumentByDateDescComparator.DECODE("")))
        // The bottom app bar is the only view highlighted on the single guide page.
        guidePage.addHighLightWithOptions(binding.bottomAppBar, guideDrawDoc)

        controller =
            NewbieGuide.with(this)
                .setLabel(DocumentByDateDescComparator.DECODE(""))
                .alwaysShow(true)
                .addGuidePage(guidePage)
                .setOnGuideChangedListener(object : OnGuideChangedListener {
                    override fun onShowed(controller: Controller?) {
                    }

                    override fun onRemoved(controller: Controller?) {
                    }
                })
                .show()
    }

    companion object {
        /**
         * Must match the id checked in onOKCancelMsg, or confirming deletion would do nothing.
         */
        private const val DELETE_DIALOG_ID = 1

        private val PRIVACY_DIALOG_TAG = PageSortDialog.decode("")

        @JvmField
        val SHOULD_FIX_MODE = DocumentByDateDescComparator.DECODE("")
        @JvmField
        val EXTRA_SCENARIO = PageSortDialog.decode("")
        @JvmField
        val EXTRA_PAGE_LIMIT = DocumentByDateDescComparator.DECODE("")


        @JvmStatic
        fun makeIntent(context: Context): Intent {
            return Intent(context, MainActivity::class.java)
        }

        private val MAIN_FRAGMENT_TAG = PageSortDialog.decode("")
        private val DOCUMENTS_TAB_KEY = DocumentByDateDescComparator.DECODE("")
        private val SETTINGS_FRAGMENT_TAG = PageSortDialog.decode("")
        private val SETTINGS_TAB_KEY = DocumentByDateDescComparator.DECODE("")
    }
}
