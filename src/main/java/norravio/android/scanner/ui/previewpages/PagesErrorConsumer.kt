/*
 * Reacts to a failed pages operation by posting SaveFailedToastRunnable onto the UI thread, then
 * printing the stack trace.
 */
package norravio.android.scanner.ui.previewpages

import android.content.Intent

import io.reactivex.functions.Consumer

internal class PagesErrorConsumer(val activity: PreviewPagesActivity, val intent: Intent) :
    Consumer<Throwable> {
  override fun accept(throwable: Throwable) {
    activity.runOnUiThread(SaveFailedToastRunnable(this))
    throwable.printStackTrace()
  }
}
