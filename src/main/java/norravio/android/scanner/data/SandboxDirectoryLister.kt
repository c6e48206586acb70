/*
 * Creates the folder named by repository.displayName in a sandbox with mkdir, then lists whatever
 * path the server returns.
 */
package norravio.android.scanner.data

import norravio.android.sdk.model.Metadata
import norravio.android.sdk.model.PathInternal
import norravio.android.sdk.model.Sandbox
import norravio.android.sdk.util.SandboxUtils

internal class SandboxDirectoryLister(
    private val repository: NorravioRepository
): (Sandbox) -> List<Metadata> {

  override fun invoke(sandbox: Sandbox) : List<Metadata> {
    val subPath = repository.displayName

    // This call blocks, and a null body throws through !!.
    val mkdirTestResult = repository.api.mkdir(
        SandboxUtils.encodeSandboxId(sandbox),
        SandboxUtils.encodeMagic(sandbox),
        PathInternal("$subPath")
    ).execute().body()!!

    val path = mkdirTestResult.path

    return repository.listMetadatas(sandbox, path)

  }

}
