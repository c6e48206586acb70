/*
 * Passes each document list it receives straight to the service's sync, without checking recreate
 * or auto-upload.
 */
package norravio.android.scanner.service

import io.reactivex.functions.Consumer

import norravio.android.scanner.data.DSDocumentResult

internal class DocumentSyncConsumer(
    private val service: DocumentService
) : Consumer<List<DSDocumentResult>> {
    @Throws(Throwable::class)
    override fun accept(documents: List<DSDocumentResult>) {
        service.syncDocuments(documents)
    }
}
