package norravio.android.scanner.data

import norravio.android.sdk.model.Sandbox

/**
 * Check sandbox is default or not.
 */
internal object DefaultSandboxPredicate: (Sandbox) -> Boolean {

  override fun invoke(sandbox: Sandbox): Boolean {
    return sandbox.isIsDefault
  }

}
