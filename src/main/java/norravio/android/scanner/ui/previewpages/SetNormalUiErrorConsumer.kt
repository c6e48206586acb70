/*
 * Error handler that posts the failure-toast runnable to the UI thread through runOnUiThread, then
 * prints the stack trace.
 */
package norravio.android.scanner.ui.previewpages

import io.reactivex.functions.Consumer

internal class SetNormalUiErrorConsumer(internal val outer: SetNormalUiCallback) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        outer.activity.runOnUiThread(CreateFailedToastRunnable(this))
        t.printStackTrace()
    }
}
