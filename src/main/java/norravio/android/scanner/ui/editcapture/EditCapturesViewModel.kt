/*
 * Holds the page list of one capture session and writes it back to SessionStorage after each
 * change. setSessionId must be called first, because every mutator dereferences both the id and
 * the list with !! and throws if either is unset. The in-place mutators change the list held by
 * the LiveData without calling setValue, so observers of pages are notified only by setSessionId
 * and setPages.
 */
package norravio.android.scanner.ui.editcapture

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import norravio.android.scanner.data.DSPage
import norravio.android.scanner.ui.capture.SessionStorage

class EditCapturesViewModel(application: Application) : AndroidViewModel(application) {

    private val sessionIdData = MutableLiveData<String>()
    private val mutablePages = MutableLiveData<ArrayList<DSPage>>()

    val pages: LiveData<ArrayList<DSPage>> = mutablePages

    fun setSessionId(sessionId: String) {
        sessionIdData.setValue(sessionId)
        mutablePages.setValue(SessionStorage.loadSession(getApplication<Application>(), sessionId))
    }

    fun setPages(pages: List<DSPage>) {
        // Copying into a new ArrayList keeps later in-place edits from touching the caller's list.
        mutablePages.setValue(ArrayList<DSPage>(pages))
        savePages()
    }

    fun setPage(index: Int, page: DSPage) {
        mutablePages.getValue()!!.set(index, page)
        savePages()
    }

    fun addPages(pages: List<DSPage>) {
        mutablePages.getValue()!!.addAll(pages)
        savePages()
    }

    fun removePage(index: Int) {
        mutablePages.getValue()!!.removeAt(index)
        savePages()
    }

    private fun savePages() {
        SessionStorage.saveSession(getApplication<Application>(), sessionIdData.getValue()!!, mutablePages.getValue()!!)
    }
}
