/*
 * A sync success callback that sets the shared result's synced flag to true and ignores the
 * Metadata contents. It does not save the result itself.
 */
package norravio.android.scanner.service

import norravio.android.scanner.data.DSDocumentResult
import norravio.android.sdk.model.Metadata

// 收到 Metadata 后将文档标记为已同步
internal class SyncedCallback(private val result: DSDocumentResult) : (Metadata) -> Unit {
    override fun invoke(meta: Metadata) {
        markSynced(meta)
    }

    fun markSynced(meta: Metadata) {
        result.synced = true
    }
}
