/*
 * Wraps sandbox, metadata and upload calls from the API in RxJava Flowables so scanned documents
 * can be listed, checked and uploaded. Listing and default-path uploads start from the user info
 * stream, flatten it to sandboxes, keep the first default one and pass it to helper functions that
 * receive this repository. uploadDocument chooses a route from the result's sandbox, magic and sub
 * path fields. uploadBySaveType then picks either a single-file block upload or a page-by-page
 * upload. A flag in the companion object is shared by all instances and changes the first
 * user-info request of the process.
 */
package norravio.android.scanner.data

import android.content.Context

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

import kotlin.jvm.internal.Ref

import norravio.android.scanner.R
import norravio.android.scanner.event.BackPressedEvent
import norravio.android.scanner.util.ShareUtils
import norravio.android.sdk.api.NorravioApi
import norravio.android.sdk.api.NorravioFileApi
import norravio.android.sdk.api.upload.BlockUploadHelper
import norravio.android.sdk.internal.Base64Coder
import norravio.android.sdk.model.Metadata
import norravio.android.sdk.model.Sandbox
import norravio.android.sdk.util.MetadataUtils
import norravio.android.sdk.util.Preconditions
import norravio.android.sdk.util.SandboxUtils
import norravio.android.sdk.util.StringUtils

import retrofit2.Call

class NorravioRepository(
    context: Context,
    api: NorravioApi,
    norravioFileApi: NorravioFileApi) {
    /**
     * Both API objects go through Preconditions.checkNotNull before they are stored, so a null
     * argument fails at construction.
     */
    internal val api: NorravioApi = Preconditions.checkNotNull(api)

    internal val fileApi: NorravioFileApi = Preconditions.checkNotNull(norravioFileApi)

    internal val displayName: String = context.getString(R.string.common_nut_scan_display_name)

    /**
     * resolveSubPath returns this when a root-level result has a null or empty sub path.
     */
    private val defaultSubPath = "" + context.getString(R.string.common_nut_scan_display_name)

    /**
     * A sub path equal to either of these two localized names counts as root in isRootSubPath.
     */
    private val rootSubPaths =
        setOf("" + context.getString(R.string.common_nut_scan_display_name_en),
            "" + context.getString(R.string.common_nut_scan_display_name_zh))

    internal val context: Context = context

    fun listNutScanMetadatas(): Flowable<List<Metadata>> {
        // The first request of the process passes 1, later ones use the default call
        var userInfo = if (!userInfoFetched) {
            val firstUserInfo = api.getUserInfoV2(1)
            // The flag lives in the companion object, so once any instance sets it, every later
            // call from any instance uses the default request.
            userInfoFetched = true
            firstUserInfo
        } else {
            api.getUserInfoV2()
        }
        // If no sandbox passes DefaultSandboxPredicate, firstOrError signals
        // NoSuchElementException instead of an empty list.
        return userInfo!!.flatMap(SandboxStreamFlattener).filter(
            DefaultSandboxPredicate
        ).firstOrError().toFlowable().map(SandboxDirectoryLister(this))
    }

    fun verifyDirectory(sndId: String, sndMagic: String, path: String): Flowable<Boolean> {
        // Each subscription emits exactly one boolean. It is true only for an existing,
        // non-deleted directory; an exception from the request becomes false rather than an error.
        return Flowable.create({ emitter ->
            val call: Call<Metadata?> = api.getMetadataV2(sndId, sndMagic, Base64Coder.encode(path.toByteArray()))
            try {
                val metadata = call.execute().body()
                emitter.onNext(
                    metadata != null
                            && MetadataUtils.isDirectory(metadata)
                            && !metadata.isDeleted)
            } catch (e: Exception) {
                e.printStackTrace()
                emitter.onNext(false)
            }
        }, BackpressureStrategy.LATEST)
    }

    fun uploadDocument(result: DSDocumentResult): Flowable<Metadata> {
        Preconditions.checkNotNull(result, ShareUtils.decodeString(""))
        Preconditions.checkArgument(
            StringUtils.isNotEmpty(result.path),
            BackPressedEvent.decode("")
        )
        // If any of the three location fields is null, the document goes to the default sandbox
        // path with skipSync set to true.
        if (result.sandboxId == null || result.magicId == null || result.subPath == null) {
            return uploadDocumentToDefaultPath(result, true)
        }

        // This holder starts false and is shared with the helper functions below, so they can read
        // and set one flag across the chain.
        val valid = Ref.BooleanRef()
        result.subPath = result.subPath!!.replace(
            BackPressedEvent.decode(""),
            File.separator
        )
        // A sub path that is only the separator is first checked against the user's sandboxes
        // before anything is uploaded.
        if (result.subPath == File.separator) {
            return api.getUserInfoV2().flatMap(SandboxAccessChecker(result, valid, this))
        }
        return Flowable.just(result)
            .flatMap(DocumentSyncer(result, this, valid))
    }

    internal fun uploadDocumentToDefaultPath(result: DSDocumentResult,
                                            skipSync: Boolean): Flowable<Metadata> {
        return api.getUserInfoV2().flatMap(SandboxesFlattener).filter(
            DefaultSandboxFilter
        ).firstOrError().toFlowable().map(SandboxPathResolver(result, this, skipSync))
            .flatMap(DocumentMetadataFetcher(this, result))
    }

    internal fun isRootSubPath(doc: DSDocumentResult): Boolean {
        // For example, null, empty or either localized name gives true; any other folder name
        // gives false.
        return doc.subPath == null || doc.subPath!!.isEmpty() || rootSubPaths.contains(doc.subPath)
    }

    internal fun resolveSubPath(result: DSDocumentResult): String {
        // A non-root sub path throws IllegalStateException, and the message starts with that sub
        // path.
        check(isRootSubPath(result)) {  result.subPath + BackPressedEvent.decode("") }

        if (result.subPath.isNullOrEmpty()) {
            return defaultSubPath
        }
        return result.subPath!!
    }

    internal fun uploadBySaveType(result: DSDocumentResult): Flowable<Metadata> {
        // On a match, the upload needs sandboxId, magicId and subPath to be non-null; if one is
        // null, the !! throws NullPointerException.
        if (BackPressedEvent.decode("") == result.saveFileType) {
            val exportedFile = File(result.path)
            // A missing path or a directory throws here, while the Flowable is being built, rather
            // than as an onError signal.
            if (!exportedFile.exists() || !exportedFile.isFile) {
                throw FileNotFoundException(exportedFile.name + BackPressedEvent.decode(""))
            }
            return uploadDocumentPdfFile(exportedFile, result.sandboxId!!, result.magicId!!, result.subPath!!)
        }
        return uploadPages(result)
    }

    private fun uploadDocumentPdfFile(exportedFile: File, sandboxId: String, magicId: String, subPath: String): Flowable<Metadata> {
        return Flowable.create({ emitter ->
            try {
                val remotePath: String = ("$subPath/" + exportedFile.name).replace(BackPressedEvent.decode(""), ShareUtils.decodeString(""))
                // start() blocks on the subscribing thread. The metadata lookup afterwards reads
                // the file's remote entry only after the block upload returns.
                BlockUploadHelper(
                    api, exportedFile,
                    sandboxId, magicId, remotePath, UploadProgressCallback()).start()
                val uploadedMetadata = api
                    .getMetadata(sandboxId,
                                 magicId, remotePath, null, null)
                    .execute().body()
                // A null body throws here and reaches subscribers through onError.
                emitter.onNext(uploadedMetadata!!)
                emitter.onComplete()
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }, BackpressureStrategy.LATEST)
    }

    private fun uploadPages(result: DSDocumentResult): Flowable<Metadata> {
        // Each page is first mapped through the copier, then flat-mapped to an upload, so emitted
        // metadata may not follow page order.
        return Flowable.fromIterable(result.pages).map(DocumentPageCopier(result, this))
            .flatMap(DocumentFileUploader(this, result))
    }

    @Throws(IOException::class)
    internal fun listMetadatas(sandbox: Sandbox, path: String): List<Metadata> {
        // The listing calls take the sandbox as the encoded id and magic strings, not as the
        // object.
        val sandboxId = SandboxUtils.encodeSandboxId(sandbox)
        val magic = SandboxUtils.encodeMagic(sandbox)
        return fetchAllMetadatas(sandboxId, magic, path)
    }

    // Pages through the listing until it is no longer truncated
    @Throws(IOException::class)
    private fun fetchAllMetadatas(sandboxId: String, magic: String, path: String): List<Metadata> {
        val result: MutableList<Metadata> = ArrayList()
        var marker: String? = null
        var startAfter: String? = null

        do {
            val response = api
                .getMetadataList(sandboxId, magic, path, marker, startAfter)
                .execute().body()
            response!!
            // The etag of each page becomes the marker of the next request, and the display name
            // of the last entry becomes startAfter. An empty page keeps the previous startAfter.
            marker = response.etag
            val contents = response.contents
            if (contents != null && !contents.isEmpty()) {
                startAfter = MetadataUtils.getDisplayName(contents[contents.size - 1])
            }
            contents!!
            result.addAll(contents)
        } while (response.isTruncated && startAfter != null)

        return result
    }

    companion object {
        private var userInfoFetched = false
    }
}
