/*
 * Shows the grouped document results on the presenter's view, or the empty state when the array
 * holds no groups. Here size counts groups, not documents.
 */
package norravio.android.scanner.ui.documents

import android.util.LongSparseArray
import io.reactivex.functions.Consumer
import norravio.android.scanner.data.DSDocumentResult

class DocumentsArrayConsumer(private val presenter: DocumentsPresenter) :
    Consumer<LongSparseArray<ArrayList<DSDocumentResult>>> {

    override fun accept(documentGroups: LongSparseArray<ArrayList<DSDocumentResult>>) {
        if (documentGroups.size() != 0) {
            presenter.mView.showDocuments(documentGroups)
        } else {
            presenter.mView.showNoDocuments()
        }
    }

}
