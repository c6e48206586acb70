/*
 * Share button listener that shares the file of the first checked document.
 */
package norravio.android.scanner.ui.documents

import android.text.TextUtils
import android.view.View
import com.bytedance.applog.tracker.Tracker
import norravio.android.scanner.R
import norravio.android.sdk.util.UiUtils

internal class ShareClickListener
  (private val fragment: DocumentsFragment) : View.OnClickListener {
  override fun onClick(v: View) {
    Tracker.onClick(v)
    // Needs at least one checked item; when several are checked only the first index returned is
    // shared.
    val result = fragment.mDocumentsAdapter.getItem(
      fragment.mDocumentsAdapter.getCheckedItems()[0])
    // An empty path means the document file is not ready yet, so a notice is shown instead of
    // sharing.
    if (TextUtils.isEmpty(result.path)) {
      UiUtils.showToast(fragment.getString(
        R.string.common_document_in_process))
    } else {
      fragment.shareUtils.shareFile(result.path)
    }
  }
}
