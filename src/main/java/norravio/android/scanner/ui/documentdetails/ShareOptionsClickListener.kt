/*
 * Handler for the share-choice dialog: item 0 shares the document file by its path, item 1 shares
 * its pages as pictures, and any other index only records the click.
 */
package norravio.android.scanner.ui.documentdetails

import android.content.DialogInterface

import com.bytedance.applog.tracker.Tracker

internal class ShareOptionsClickListener(
  private val activity: DocumentDetailsActivity,
) : DialogInterface.OnClickListener {

  override fun onClick(dialog: DialogInterface, which: Int) {
    Tracker.onClick(dialog, which)
    when (which) {
      0 -> activity.shareUtils.shareFile(activity.mDocumentResult.path)
      1 -> activity.sharePictures(activity.mDocumentResult.pages)
    }
  }

}
