/*
 * When run, saves one document result through the service's repository, for places where RxJava
 * expects an Action.
 */
package norravio.android.scanner.service

import io.reactivex.functions.Action

import norravio.android.scanner.data.DSDocumentResult

internal class DocumentSaveAction(
    private val service: DocumentService,
    private val result: DSDocumentResult
) : Action {
    @Throws(Throwable::class)
    override fun run() {
        service.mDocScannerRepository.saveDocumentResult(result)
    }
}
