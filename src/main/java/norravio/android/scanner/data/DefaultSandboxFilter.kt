/*
 * A predicate that keeps only sandboxes whose isIsDefault flag is true.
 */
package norravio.android.scanner.data

import norravio.android.sdk.model.Sandbox

internal object DefaultSandboxFilter: (Sandbox) -> Boolean {

  override fun invoke(sandbox: Sandbox): Boolean = sandbox.isIsDefault

}
