/*
 * Adapts a one-argument result to the two-argument callback, always passing true for
 * notifyChanged.
 */
package norravio.android.scanner.ui.capture

internal class ShareResultHandler(private val activity: CaptureActivity, private val callback: (success: Boolean, notifyChanged: Boolean) -> Unit) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        callback.invoke(it, true)
    }
}
