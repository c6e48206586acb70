/*
 * Error handler for ExportDialogClickListener's page load: posts a failure toast to the UI thread
 * and prints the stack trace.
 */
package norravio.android.scanner.ui.previewpages

import io.reactivex.functions.Consumer

internal class ErrorLogConsumer(internal val wrapper: ExportDialogClickListener) : Consumer<Throwable> {

    override fun accept(throwable: Throwable) {
        wrapper.activity.runOnUiThread(ShowFailedToastRunnable(this))
        throwable.printStackTrace()
    }
}
