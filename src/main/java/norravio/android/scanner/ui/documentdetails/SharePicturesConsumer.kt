/*
 * Rx success handler that closes the progress dialog first and then passes the pages given at
 * construction to the share helper.
 */
package norravio.android.scanner.ui.documentdetails

import io.reactivex.functions.Consumer

import norravio.android.scanner.data.DSPage
import norravio.android.sdk.ui.common.ProgressDialogFragment

internal class SharePicturesConsumer(
  private val activity: DocumentDetailsActivity,
  private val pages: List<DSPage>,
) : Consumer<Unit> {

  override fun accept(unit: Unit) {
    ProgressDialogFragment.dismissProgressDialog(activity.supportFragmentManager)
    activity.shareUtils.sharePictures(pages)
  }
}
