/*
 * Handles a loaded list of document results. Recreating the documents takes priority; otherwise
 * the documents are synced only when the user has auto-upload turned on.
 */
package norravio.android.scanner.service

import io.reactivex.functions.Consumer

import norravio.android.scanner.data.DSDocumentResult

internal class DocumentListConsumer(
    private val service: DocumentService,
    private val recreate: Boolean
) : Consumer<List<DSDocumentResult>> {
    @Throws(Throwable::class)
    override fun accept(documents: List<DSDocumentResult>) {
        if (recreate) {
            service.recreateDocuments(documents)
        } else if (service.userInfoRepository.isAutoUpload) {
            service.syncDocuments(documents)
        }
    }
}
