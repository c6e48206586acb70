/*
 * Checks whether a remote folder exists and emits one Boolean for it. The check fetches the
 * folder's metadata with a blocking call and emits true only for a directory that is not deleted.
 */
package norravio.android.scanner.data

import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

import norravio.android.sdk.internal.Base64Coder
import norravio.android.sdk.util.MetadataUtils

/**
 * Functionality:
 * 实现了文件夹检查的 [FlowableOnSubscribe] 接口
 */
internal class FolderExistenceChecker(
        private val repository: NorravioRepository,
        private val parentPath: String?,
        private val name: String,
        private val path: String
) : FlowableOnSubscribe<Boolean> {

    @Throws(Exception::class)
    override fun subscribe(emitter: FlowableEmitter<Boolean>) {
        // The path is sent Base64-encoded from its UTF-8 bytes, along with the nullable parent
        // path and the name.
        val metadata = repository.api.getMetadataV2(parentPath, name, Base64Coder.encode(path.toByteArray()))
        try {
            val response = metadata.execute()
            // A null response body gives false. Otherwise both conditions must hold, so a deleted
            // directory also reports false.
            val isDirectory = response.body()?.let {
                MetadataUtils.isDirectory(it) && !it.isDeleted
            } ?: false
            emitter.onNext(isDirectory)
        } catch (e: Exception) {
            e.printStackTrace()
            emitter.onNext(false)
        }

    }
}
