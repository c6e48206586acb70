/*
 * Error handler that clears the activity's isSharing flag and dismisses its progress dialog; the
 * throwable itself is ignored.
 */
package norravio.android.scanner.ui.previewpages

import io.reactivex.functions.Consumer

import norravio.android.sdk.ui.common.ProgressDialogFragment

internal class DismissProgressConsumer(internal val activity: PreviewPagesActivity) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        activity.isSharing = false
        ProgressDialogFragment.dismissProgressDialog(activity.supportFragmentManager)
    }
}
