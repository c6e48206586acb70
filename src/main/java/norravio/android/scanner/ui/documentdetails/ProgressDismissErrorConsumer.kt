/*
 * Rx error handler that only closes the progress dialog through the activity's fragment manager;
 * it does not inspect the throwable.
 */
package norravio.android.scanner.ui.documentdetails

import io.reactivex.functions.Consumer

import norravio.android.sdk.ui.common.ProgressDialogFragment

internal class ProgressDismissErrorConsumer(
  private val activity: DocumentDetailsActivity,
) : Consumer<Throwable> {

  override fun accept(e: Throwable) {
    ProgressDialogFragment.dismissProgressDialog(activity.supportFragmentManager)
  }
}
