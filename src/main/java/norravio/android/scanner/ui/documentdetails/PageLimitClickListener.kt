/*
 * Share button handler: a document with nine or fewer pages is shared at once, while a larger one
 * first shows an OK/Cancel dialog.
 */
package norravio.android.scanner.ui.documentdetails

import android.view.View

import com.bytedance.applog.tracker.Tracker

import norravio.android.scanner.R
import norravio.android.scanner.ui.common.OKCancelDialogFragment

internal class PageLimitClickListener(
  private val activity: DocumentDetailsActivity,
) : View.OnClickListener {

  override fun onClick(view: View) {
    Tracker.onClick(view)
    // More than nine pages: ask for confirmation before sharing.
    if (activity.mDocumentResult.pages.size > 9) {
      // Example: 10 pages shows this dialog, 9 pages goes straight to sharePages.
      val fragment = OKCancelDialogFragment.newInstance(
        activity.getString(R.string.share_document_dialog_title),
        activity.getString(R.string.share_document_dialog_content),
        activity.getString(R.string.common_ok),
        activity.getString(R.string.common_cancel),
        1, null
      )
      // Any lookup of this dialog by tag must use "fragment.tag.DELETE".
      fragment.show(activity.supportFragmentManager, "fragment.tag.DELETE")
    } else {
      activity.sharePages()
    }
  }
}
