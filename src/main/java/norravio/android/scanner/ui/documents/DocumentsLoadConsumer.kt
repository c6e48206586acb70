/*
 * Success handler for a documents load that shows the groups or the empty state, and may start an
 * automatic sync.
 */
package norravio.android.scanner.ui.documents

import android.util.LongSparseArray
import io.reactivex.functions.Consumer
import norravio.android.scanner.data.DSDocumentResult

internal class DocumentsLoadConsumer
internal constructor(private val presenter: DocumentsPresenter,
                                        private val results: List<DSDocumentResult>) : Consumer<LongSparseArray<ArrayList<DSDocumentResult>>> {

  override fun accept(resultsMap: LongSparseArray<ArrayList<DSDocumentResult>>) {
    // A map with zero groups counts as no documents, whatever the captured results list holds.
    if (resultsMap.size() != 0) {
      presenter.mView.showDocuments(resultsMap)
      // Auto sync runs only when no login is needed and auto upload is on, and it syncs the
      // captured list rather than the map.
      if (!presenter.userSettings.needLogin() && presenter.userSettings.isAutoUpload) {
        presenter.syncDocuments(false, results)
      }
    } else {
      presenter.mView.showNoDocuments()
    }
  }
}
