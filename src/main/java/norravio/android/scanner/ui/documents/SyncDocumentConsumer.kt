/*
 * Each time the upstream emits, syncs the one captured document result through the presenter,
 * passing false as the first argument.
 */
package norravio.android.scanner.ui.documents

import io.reactivex.functions.Consumer
import norravio.android.scanner.data.DSDocumentResult

class SyncDocumentConsumer(
    private val presenter: DocumentsPresenter,
    private val selectedDocuments: DSDocumentResult
) : Consumer<Unit> {
    override fun accept(aBoolean: Unit?) {
        presenter.syncDocuments(false, listOf(selectedDocuments))
    }
}
