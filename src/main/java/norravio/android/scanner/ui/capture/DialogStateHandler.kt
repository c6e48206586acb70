/*
 * Reacts to two independent flags: success dismisses the progress dialog, while empty chooses
 * between the path-not-found dialog and the camera permission and guide check.
 */
package norravio.android.scanner.ui.capture

import norravio.android.sdk.ui.common.ProgressDialogFragment

class DialogStateHandler(private val activity: CaptureActivity) : (Boolean, Boolean) -> Unit {
    override fun invoke(empty: Boolean, success: Boolean) {
        if (success) {
            ProgressDialogFragment.dismissProgressDialog(activity.supportFragmentManager)
        }

        if (empty) {
            activity.showPathNotFoundDialog()
        } else {
            activity.checkCameraPermissionAndShowGuide()
        }
    }
}
