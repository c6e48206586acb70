/*
 * Error callback that dismisses the progress dialog on the activity's fragment manager, then hands
 * the throwable to the activity's handleError.
 */
package norravio.android.scanner.ui.capture

import norravio.android.sdk.ui.common.ProgressDialogFragment

internal class ProgressErrorHandler(private val activity: CaptureActivity) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        val fragmentManager = activity.supportFragmentManager
        ProgressDialogFragment.dismissProgressDialog(fragmentManager)
        activity.handleError(it)
    }
}
