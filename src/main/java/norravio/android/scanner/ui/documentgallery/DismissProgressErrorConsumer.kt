/*
 * Rx error handler that closes the gallery activity's progress dialog and then drops the throwable
 * without reporting or rethrowing it.
 */
package norravio.android.scanner.ui.documentgallery

import io.reactivex.functions.Consumer
import norravio.android.sdk.ui.common.ProgressDialogFragment

internal class DismissProgressErrorConsumer
  (private val activity: DocumentGalleryActivity) : Consumer<Throwable> {
  override fun accept(throwable: Throwable) {
    ProgressDialogFragment.dismissProgressDialog(activity.supportFragmentManager)
  }
}
