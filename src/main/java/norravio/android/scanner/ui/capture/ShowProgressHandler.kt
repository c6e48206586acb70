/*
 * Shows the progress dialog on the activity's fragment manager when invoked with a
 * reactive-streams Subscription. ProgressErrorHandler dismisses it on error.
 */
package norravio.android.scanner.ui.capture

import norravio.android.sdk.ui.common.ProgressDialogFragment
import org.reactivestreams.Subscription

internal class ShowProgressHandler(private val activity: CaptureActivity) : (Subscription) -> Unit {
    override fun invoke(p1: Subscription) {
        val fragmentManager = activity.supportFragmentManager
        ProgressDialogFragment.showProgressDialog(fragmentManager)
    }
}
