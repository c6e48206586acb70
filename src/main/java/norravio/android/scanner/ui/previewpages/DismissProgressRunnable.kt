/*
 * Dismisses the progress dialog using the activity held by the AsyncTransformer behind
 * UiDismissAction.
 */
package norravio.android.scanner.ui.previewpages

import norravio.android.sdk.ui.common.ProgressDialogFragment

internal class DismissProgressRunnable(internal val wrapper: UiDismissAction) : Runnable {

    override fun run() {
        ProgressDialogFragment.dismissProgressDialog(wrapper.wrapper.activity.supportFragmentManager)
    }
}
