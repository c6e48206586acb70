/*
 * Binds a document to a sandbox and makes sure its target folder exists. It then writes the
 * resolved sandboxId, magicId and subPath back onto the document. If the document already names a
 * sandbox, that sandbox must match the given one, or a ServerException is thrown. When
 * fetchMetadata is true, a blocking metadata lookup decides whether the folder is already a live
 * directory. When it is false, mkdir is always called.
 */
package norravio.android.scanner.data

import norravio.android.scanner.ui.dialog.ShareDocumentDialog
import norravio.android.scanner.ui.newbieguide.decode
import norravio.android.sdk.exception.ServerException
import norravio.android.sdk.internal.Base64Coder
import norravio.android.sdk.model.ErrorDetail
import norravio.android.sdk.model.PathInternal
import norravio.android.sdk.model.Sandbox
import norravio.android.sdk.ui.norravio.NorravioPath
import norravio.android.sdk.util.MetadataUtils
import norravio.android.sdk.util.SandboxUtils

internal class SandboxPathResolver(
    private val document: DSDocumentResult,
    private val repository: NorravioRepository,
    private val fetchMetadata: Boolean
): (Sandbox) -> Unit {

  override fun invoke(sandbox: Sandbox) = applySandbox(sandbox)

  private fun applySandbox(sandbox: Sandbox) {
    // This is checked only when both ids are set, so a document with either id null accepts any
    // sandbox.
    if (document.sandboxId != null && document.magicId != null) {
      if (SandboxUtils.encodeSandboxId(sandbox) != document.sandboxId ||
          SandboxUtils.encodeMagic(sandbox) != document.magicId) {
        throw ServerException(ErrorDetail(
            decode(""),
            decode("") + document.sandboxId +
            ShareDocumentDialog.decode("") + document.magicId,
            null
        ))
      }
    }

    val subPath = repository.resolveSubPath(document)
    var isFolderExists = false

    if (fetchMetadata) {
      val base64string = Base64Coder.encode(subPath.toByteArray())
      val metadataCall = repository.api.getMetadataV2(
          SandboxUtils.encodeSandboxId(sandbox),
          SandboxUtils.encodeMagic(sandbox),
          base64string
      )

      // Any failure is caught as null, which leaves isFolderExists false and leads to a mkdir.
      val metadata = try {
        metadataCall.execute().body()
      } catch (e: Exception) {
        null
      }

      if (metadata != null) {
        isFolderExists = MetadataUtils.isDirectory(metadata) && !metadata.isDeleted
      }
    }

    val location = NorravioPath(sandbox, subPath)

    if (!isFolderExists) {
      repository.api.mkdir(
          SandboxUtils.encodeSandboxId(sandbox),
          SandboxUtils.encodeMagic(sandbox),
          PathInternal(location.subPath)
      ).execute().body()
    }

    // These writes change the shared document, so later steps see the sandbox and path chosen
    // here.
    document.sandboxId = location.sandboxId
    document.magicId = location.magicId
    document.subPath = location.subPath
  }
}
