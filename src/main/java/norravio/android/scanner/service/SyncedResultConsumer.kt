/*
 * Marks its document result as synced when metadata arrives. The content of the metadata is never
 * read, so any emitted value sets the flag.
 */
package norravio.android.scanner.service

import io.reactivex.functions.Consumer

import norravio.android.scanner.data.DSDocumentResult
import norravio.android.sdk.model.Metadata

internal class SyncedResultConsumer(
    private val result: DSDocumentResult
) : Consumer<Metadata> {
    @Throws(Throwable::class)
    override fun accept(metadata: Metadata) {
        result.setSynced(true)
    }
}
