/*
 * Closes the activity's progress dialog; the Throwable is ignored, so any outcome dismisses it.
 */
package norravio.android.scanner.ui.documentdetails

import norravio.android.sdk.ui.common.ProgressDialogFragment

class DismissProgressAction(private val activity: DocumentDetailsActivity) {
    fun dismissProgress(dummy: Throwable?) {
        ProgressDialogFragment.dismissProgressDialog(activity.supportFragmentManager)
    }
}
