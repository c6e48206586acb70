/*
 * Progress callback shaped as a two-Boolean function that dismisses the progress dialog on
 * completion and hides the capture controls while progress is enabled.
 */
package norravio.android.scanner.ui.capture

import norravio.android.sdk.ui.common.ProgressDialogFragment

internal class ProgressVisibilityHandler(private val activity: CaptureActivity) : (Boolean, Boolean) -> Unit {

    fun onProgressChanged(isEnabled: Boolean, isCompleted: Boolean) {
        if (isCompleted) {
            ProgressDialogFragment.dismissProgressDialog(activity.supportFragmentManager)
        }
        if (!isEnabled) {
            activity.showCaptureControls()
        } else {
            activity.hideCaptureControls()
        }
    }

    /**
     * p1 is the enabled flag and p2 is the completed flag.
     */
    override fun invoke(p1: Boolean, p2: Boolean) {
        onProgressChanged(p1, p2)
    }
}
