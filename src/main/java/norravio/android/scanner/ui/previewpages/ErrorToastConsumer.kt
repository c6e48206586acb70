/*
 * Error handler that posts ErrorToastRunnable through runOnUiThread, then prints the stack trace.
 */
package norravio.android.scanner.ui.previewpages

import io.reactivex.functions.Consumer

internal class ErrorToastConsumer(internal val activity: PreviewPagesActivity) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        activity.runOnUiThread(ErrorToastRunnable(this))
        throwable.printStackTrace()
    }
}
