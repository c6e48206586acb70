/*
 * Contract between the documents list screen and its presenter. The view side covers showing
 * documents grouped by a long key, empty and error states, loading indicators, scrolling and
 * switching between normal and choice modes. The presenter side loads, deletes and syncs documents
 * and handles tokens. Grouped data arrives as a LongSparseArray of lists, the shape that the
 * consumers in this package sort and flatten.
 */
package norravio.android.scanner.ui.documents

import android.util.LongSparseArray
import norravio.android.scanner.data.DSDocumentResult
import norravio.android.scanner.ui.base.DSBasePresenter
import norravio.android.scanner.ui.base.DSBaseView

interface DocumentsContract {
  interface View : DSBaseView<Presenter> {
    fun showDocumentDetails(doc: DSDocumentResult)

    fun setLoadingIndicator(active: Boolean)

    fun showDocuments(docs: LongSparseArray<ArrayList<DSDocumentResult>>)

    fun showNoDocuments()

    fun showNetworkConnectedError()

    fun showWiFiConnectedError()

    fun showAllDocumentsSyncedUi()

    fun switchDocumentsMode(mode: Int)

    fun onBackClicked()

    fun setLoadingIndicatorEnabled(enabled: Boolean)

    fun setProgressBarIndicator(active: Boolean)

    fun smoothScrollToTop()

    fun showFailedToCreateDocumentError()

    fun showLoadingDocumentsError()

    fun showOperationError()

    /**
     * Modes passed to switchDocumentsMode; long-press selection starts only in MODE_NORMAL.
     */
    companion object {
      const val MODE_NONE = -1
      const val MODE_NORMAL = 1
      const val MODE_CHOICE = 2
    }
  }

  interface Presenter : DSBasePresenter {
    /**
     * ReloadDocumentsAction calls this with false.
     */
    fun loadDocuments(recreateDocuments: Boolean)

    fun deleteDocuments(results: List<DSDocumentResult>)

    fun syncDocuments(manual: Boolean, results: List<DSDocumentResult>)

    fun loadToken()

    fun resetDocumentSyncPath(documentResult: DSDocumentResult)
  }
}
