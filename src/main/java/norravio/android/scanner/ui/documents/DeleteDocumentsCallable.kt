/*
 * Deletes the selected document results through the presenter's repository when called, then
 * returns a one-item Flowable of Unit so the deletion can start a reactive chain.
 */
package norravio.android.scanner.ui.documents

import io.reactivex.Flowable
import java.util.concurrent.Callable
import norravio.android.scanner.data.DSDocumentResult

class DeleteDocumentsCallable(
    private val presenter: DocumentsPresenter,
    private val selectedDocuments: List<DSDocumentResult>
) :
    Callable<Flowable<Unit>> {

    override fun call(): Flowable<Unit> {
        presenter.mRepository.deleteDocumentResults(selectedDocuments)
        return Flowable.just(Unit)
    }
}
