/*
 * doFinally hook for AsyncTransformer that posts DismissProgressRunnable to the UI thread.
 */
package norravio.android.scanner.ui.previewpages

import io.reactivex.functions.Action

internal class UiDismissAction(internal val wrapper: AsyncTransformer<*>) : Action {

    override fun run() {
        wrapper.activity.runOnUiThread(DismissProgressRunnable(this))
    }
}
