/*
 * Supplies the file browser with data from NorravioApi: user info with its sandboxes, a per-path
 * permission derived from that user info, and full directory listings gathered page by page. The
 * user-info Flowable is built once and reused by fetchUserInfo and fetchPermission. Directory
 * listing makes blocking calls inside Flowable.create, so the caller chooses the thread with
 * subscribeOn.
 */
package norravio.android.sdk.ui.norravio

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import java.io.IOException
import norravio.android.sdk.api.NorravioApi
import norravio.android.sdk.model.Metadata
import norravio.android.sdk.model.MetadataList
import norravio.android.sdk.model.Sandbox
import norravio.android.sdk.model.UserInfo
import norravio.android.sdk.util.MetadataUtils
import norravio.android.sdk.util.SandboxUtils

class NSNorravioFilesRepository(var norravioApi: NorravioApi) {
    /**
     * Holds the Flowable from the first fetchUserInfo call; later calls return that same object
     * rather than building a new one from the API.
     */
    private var cachedUserInfo: Flowable<UserInfo>? = null

    fun fetchUserInfo(): Flowable<UserInfo> {
        if (cachedUserInfo == null) {
            cachedUserInfo = norravioApi.userInfoV2
        }
        return cachedUserInfo!!
    }

    /**
     * Finds the sandbox with the same sandboxId. An exact path match in its pathPerms gives the
     * permission; otherwise the passed sandbox's own permission is used, and any error falls back
     * to it too. If no sandbox matches, nothing is emitted.
     */
    fun fetchPermission(sandbox: Sandbox, path: String): Flowable<Int> {
        return fetchUserInfo()
                .flatMap { t -> Flowable.fromIterable(t.sandboxes) }
                .filter { t -> t.sandboxId == sandbox.sandboxId }
                .map { t ->
                    t.pathPerms.forEach { p ->
                        if (p.path == path) {
                            return@map p.permission
                        }
                    }
                    return@map sandbox.permission
                }
                .onErrorReturn { sandbox.permission }
    }

    fun listDirectories(sandbox: Sandbox, path: String): Flowable<List<Metadata>> {
        return Flowable.create<List<Metadata>>({ emitter ->
            try {
                emitter.onNext(listDirectoriesSync(sandbox, path))
                emitter.onComplete()
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }, BackpressureStrategy.LATEST)
    }

    @Throws(IOException::class)
    private fun listDirectoriesSync(sandbox: Sandbox, path: String): List<Metadata> {
        val metadatas: MutableList<Metadata> = ArrayList()
        var etag: String? = null
        var lastContentName: String? = null
        var result: MetadataList?
        do {
            result = norravioApi
                    .getMetadataList(SandboxUtils.encodeSandboxId(sandbox), SandboxUtils.encodeMagic(sandbox), path, etag, lastContentName)
                    .execute()
                    .body()
            if (result != null) {
                etag = result.etag
                val contents = result.contents
                if (contents != null && contents.isNotEmpty()) {
                    lastContentName = MetadataUtils.getDisplayName(contents[contents.size - 1])
                    metadatas.addAll(contents)
                }
            }
        } while (result!!.isTruncated && lastContentName != null)
        return metadatas
    }
}
