/*
 * Rx success consumer run after a page file is generated: it closes the progress dialog, then
 * shares the picture at that page's path.
 */
package norravio.android.scanner.ui.documentgallery

import io.reactivex.functions.Consumer
import norravio.android.scanner.data.DSPage
import norravio.android.sdk.ui.common.ProgressDialogFragment

internal class SharePictureConsumer
  (private val activity: DocumentGalleryActivity, private val page: DSPage) : Consumer<Unit> {
  override fun accept(u: Unit) {
    ProgressDialogFragment.dismissProgressDialog(activity.supportFragmentManager)
    // Sharing comes after the dismissal, so the dialog is already closed when the share screen
    // opens.
    activity.shareUtils.sharePicture(page.picturePath)
  }
}
