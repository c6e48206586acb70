/*
 * Chooses how to upload the constructor's document and ignores the invoke argument. A blocking
 * metadata call on its Base64-encoded subPath first checks whether that path is a live remote
 * directory. The shared isDirectory ref is only ever set to true here, so a true from an earlier
 * call carries over. A directory goes to uploadBySaveType and a root subPath goes to the default
 * path. Anything else throws ServerException.
 */
package norravio.android.scanner.data

import kotlin.jvm.internal.Ref

import norravio.android.scanner.ui.settings.UserInfoInternal
import norravio.android.sdk.exception.ServerException
import norravio.android.sdk.internal.Base64Coder
import norravio.android.sdk.model.ErrorDetail
import norravio.android.sdk.model.Metadata
import norravio.android.sdk.util.MetadataUtils

import org.reactivestreams.Publisher

internal class DocumentSyncer(
    private val document: DSDocumentResult,
    private val repository: NorravioRepository,
    private val isDirectory: Ref.BooleanRef
): (DSDocumentResult) -> Publisher<out Metadata> {
  override fun invoke(result: DSDocumentResult): Publisher<out Metadata> {
    // 求BASE64
    val subPath = document.subPath
    val base64Encoded = Base64Coder.encode(subPath.toByteArray())
    val getMetadataV2CallInstance = repository.api.getMetadataV2(
        document.sandboxId,
        document.magicId,
        base64Encoded
    )

    val metadata: Metadata? = try {
      // Any failure of the call becomes null, which counts as not a directory.
      getMetadataV2CallInstance.execute().body()
    } catch (e: Exception) {
      null
    }

    if (metadata != null) {
      if (MetadataUtils.isDirectory(metadata) && !metadata.isDeleted) {
        isDirectory.element = true
      }
    }

    val publisher = if (isDirectory.element) {
      repository.uploadBySaveType(document)
    } else {
      if (repository.isRootSubPath(document)) {
        repository.uploadDocumentToDefaultPath(document, false)
      } else {
        throw ServerException(ErrorDetail(
            UserInfoInternal.J(""),
            CrashReport.decryptString("") + document.subPath,
            null
        ))
      }
    }

    return publisher
  }
}
