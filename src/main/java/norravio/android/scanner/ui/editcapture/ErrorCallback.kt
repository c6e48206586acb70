/*
 * Hides the activity's progress indicator on any error; the throwable is ignored.
 */
package norravio.android.scanner.ui.editcapture

internal class ErrorCallback(private val activity: EditCapturesActivity) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        activity.showProgress(false)
    }
}
