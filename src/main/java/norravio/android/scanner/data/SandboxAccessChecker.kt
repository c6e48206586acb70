/*
 * Checks that the user still has the document's sandbox before uploading. Each sandbox is encoded
 * and compared on both sandboxId and magicId, and the first match sets the shared found ref and
 * stops the scan.
 */
package norravio.android.scanner.data

import kotlin.jvm.internal.Ref

import norravio.android.scanner.ui.newbieguide.decode
import norravio.android.sdk.exception.ServerException
import norravio.android.sdk.model.ErrorDetail
import norravio.android.sdk.model.Metadata
import norravio.android.sdk.model.UserInfo
import norravio.android.sdk.util.SandboxUtils

import org.reactivestreams.Publisher

internal class SandboxAccessChecker(
    private val document: DSDocumentResult,
    private val found: Ref.BooleanRef,
    private val repository: NorravioRepository
): (UserInfo) -> Publisher<out Metadata> {

  override fun invoke(userInfo: UserInfo): Publisher<out Metadata> {
    for (sandbox in userInfo.sandboxes) {
      val sandboxId = SandboxUtils.encodeSandboxId(sandbox)
      val magicId = SandboxUtils.encodeMagic(sandbox)

      if (sandboxId == document.sandboxId && magicId == document.magicId) {
        found.element = true
        break
      }
    }

    // found is never reset here, so a true from an earlier call skips the check. With no match, a
    // ServerException is thrown instead.
    if (!found.element) {
      throw ServerException(ErrorDetail(decode(""), null, null))
    }

    return repository.uploadBySaveType(document)
  }

}
