/*
 * Keeps the details screen state in LiveData: the shown document, the choice mode and the set of
 * checked pages. A document arrives either through submitDocument or from the repository on the IO
 * dispatcher. The selection methods change one HashSet in place and then reassign it so observers
 * fire. Deleting checked pages goes through DocumentService and resets the selection.
 */
package norravio.android.scanner.ui.documentdetails

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import norravio.android.scanner.data.CrashReport
import norravio.android.scanner.data.DSDocumentResult
import norravio.android.scanner.data.DSPage
import norravio.android.scanner.data.DocScannerRepository
import norravio.android.scanner.service.DocumentService
import norravio.android.scanner.ui.dialog.RemoveWatermarkDialog
import norravio.android.scanner.ui.dialog.ShareDocumentDialog
import norravio.android.scanner.ui.main.ChoiceMode
import norravio.android.scanner.ui.main.Event
import norravio.android.scanner.util.L
import norravio.android.scanner.util.isCombinable
import norravio.android.scanner.util.isCombinedSafe
import norravio.android.scanner.util.isInProcess

class DocumentDetailsViewModel(
    private val repository: DocScannerRepository
) : ViewModel() {

    private val _document = MutableLiveData<DSDocumentResult>()
    val document: LiveData<DSDocumentResult>
        get() = _document

    private val _choiceMode = MutableLiveData(ChoiceMode.NONE)

    val choiceMode: LiveData<ChoiceMode>
        get() = _choiceMode

    /**
     * The same HashSet instance is kept for the ViewModel's lifetime, so observers get the
     * identical object on every change.
     */
    private val _checkedPages = MutableLiveData(HashSet<DSPage>())
    val checkedPages: LiveData<HashSet<DSPage>>
        get() = _checkedPages

    fun submitDocument(document: DSDocumentResult) {
        _document.value = document
    }

    fun loadDocument(id: Long) {
        viewModelScope.launch {
            val document = withContext(Dispatchers.IO) {
                try {
                    repository.getDocumentResult(id)
                } catch (e: Exception) {
                    L.e(CrashReport.decryptString(""), RemoveWatermarkDialog.decode(""), e)
                    null
                }
            }
            // A failed load gives null and is ignored, as is a document still in process, so the
            // previous value stays.
            if (document != null && !document.isInProcess()) {
                _document.postValue(document)
            }
        }
    }

    fun setChoiceMode(choiceMode: ChoiceMode) {
        _choiceMode.value = choiceMode
        // refresh choice list
        val checkedPages = _checkedPages.value
        checkedPages?.clear()
        _checkedPages.value = checkedPages

        // Reassigning the current document emits it again, so the page list redraws for the new
        // mode.
        _document.value = _document.value
    }

    fun setPageChecked(page: DSPage, isChecked: Boolean) {
        val checkedPages = _checkedPages.value
        if (isChecked) {
            checkedPages?.add(page)
        } else {
            checkedPages?.remove(page)
        }
        _checkedPages.value = checkedPages
    }

    fun setAllPagesChecked(isChecked: Boolean) {
        val checkedPages = _checkedPages.value
        // Selecting all replaces the set with every page of the current document; with no document
        // loaded the set ends up empty.
        if (isChecked) {
            checkedPages?.clear()
            _document.value?.pages?.let { pages ->
                checkedPages?.addAll(pages)
            }
            _checkedPages.value = checkedPages
        } else {
            checkedPages?.clear()
            _checkedPages.value = checkedPages
        }
    }

    fun deleteCheckedPages() {
        val checkedPages = _checkedPages.value ?: return
        // The document's pages minus the checked ones; null when no document is loaded.
        val pages = _document.value?.pages?.toMutableList()?.also { it.removeAll(checkedPages) }
        // a checked combined page or no remaining pages: the whole document is deleted
        val docAddonPage = checkedPages.find { it.isCombinable() && it.isCombinedSafe() }
        // Example: with 3 pages and all 3 checked, the remaining list is empty, so the whole
        // document is deleted instead of single pages.
        if (pages.isNullOrEmpty() || docAddonPage != null) {
            DocumentService.deleteDocument(document.value!!)
            checkedPages.clear()
            _choiceMode.value = ChoiceMode.NONE
            _checkedPages.value = checkedPages
            // The in-memory document still gets the reduced page list, so observers see it
            // emptied.
            _document.value = _document.value?.apply {
                this.pages = pages
            }
            return
        } else {
            // A copy is passed, so clearing the set below leaves the passed list unchanged.
            DocumentService.deletePage(ArrayList(checkedPages))
        }
        checkedPages.clear()
        _choiceMode.value = ChoiceMode.NONE
        _checkedPages.value = checkedPages
        // save the updated document and notify UI to refresh
        val doc = _document.value
        doc?.let {
            it.pages = pages
            val flag = repository.saveSingleDocumentResult(it)
            L.d(TAG, ShareDocumentDialog.decode("") + flag + Event.J("") + it.id)
            DocumentService.updateDocument(it)
        }
        _document.value = doc
    }

    fun deleteDocument() {
        // Does nothing when no document is loaded.
        DocumentService.deleteDocument(document.value ?: return)
    }

    companion object {
        private val TAG = Event.J("")
        /**
         * Any requested class gets this ViewModel built with the given repository, hence the
         * unchecked cast.
         */
        fun provideFactory(docScannerRepository: DocScannerRepository): ViewModelProvider.Factory {
            return object : ViewModelProvider.NewInstanceFactory() {
                @Suppress("UNCHECKED_CAST")
                override fun <T : ViewModel> create(modelClass: Class<T>): T {
                    return DocumentDetailsViewModel(docScannerRepository) as T
                }
            }
        }
    }
}
