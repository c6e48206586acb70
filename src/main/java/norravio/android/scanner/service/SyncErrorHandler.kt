/*
 * A failure callback for document sync, passed as a function value. It logs the error, maps it to
 * an error code held in the shared SyncFailedMsg, marks the DSDocumentResult as unsynced and saves
 * it through the document repository.
 */
package norravio.android.scanner.service

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import norravio.android.scanner.data.DSDocumentResult
import norravio.android.scanner.ui.main.CaptureEvent
import norravio.android.scanner.ui.settings.UserInfoInternal
import norravio.android.scanner.util.L
import norravio.android.sdk.exception.ServerException

// 同步失败时记录错误码并保存文档结果
internal class SyncErrorHandler(
    private val syncFailedMsg: SyncFailedMsg,
    private val documentService: DocumentService,
    private val syncedResult: DSDocumentResult
) :
    (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        onSyncError(e)
    }

    fun onSyncError(e: Throwable) {
        L.e(DocumentService.TAG, UserInfoInternal.decodeString(""), e)
        // Server errors take their code from handleServerException. Unknown host, refused
        // connection and timeout get one fixed network code. Any other throwable leaves the
        // existing errorCode unchanged.
        if (e is ServerException) {
            syncFailedMsg.errorCode = documentService.handleServerException(e)
        } else if (e is UnknownHostException || e is ConnectException || e is SocketTimeoutException) {
            syncFailedMsg.errorCode = CaptureEvent.decodeString("")
        }
        syncedResult.synced = false
        syncedResult.setSyncedFailedDetails(syncFailedMsg.errorCode)
        val docRepo = documentService.docScannerRepository
        // The result is saved even when the code did not change, so the unsynced state is always
        // persisted.
        docRepo.saveDocumentResult(syncedResult)
    }

}
