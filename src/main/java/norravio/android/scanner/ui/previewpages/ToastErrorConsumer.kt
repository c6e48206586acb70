/*
 * Handles a failed document creation by posting DocumentCreateFailedToast to the UI thread and
 * printing the stack trace.
 */
package norravio.android.scanner.ui.previewpages

import io.reactivex.functions.Consumer

internal class ToastErrorConsumer(val owner: ExportDialogClickListener) : Consumer<Throwable> {
  override fun accept(t: Throwable) {
    owner.activity.runOnUiThread(DocumentCreateFailedToast(this))
    t.printStackTrace()
  }
}
