/*
 * Saves each document result it receives through the presenter's repository, either as an RxJava
 * function step or through a direct saveResult call.
 */
package norravio.android.scanner.ui.documents

import io.reactivex.functions.Function
import norravio.android.scanner.data.DSDocumentResult

class DocumentResultSaver(private val presenter: DocumentsPresenter) : Function<DSDocumentResult, Unit> {
    override fun apply(result: DSDocumentResult) {
        saveResult(result)
    }

    fun saveResult(result: DSDocumentResult) {
        presenter.mRepository.saveDocumentResult(result)
    }
}
