/*
 * Delete button listener that asks for confirmation in an OK/Cancel dialog instead of deleting at
 * once.
 */
package norravio.android.scanner.ui.documents

import android.view.View
import com.bytedance.applog.tracker.Tracker
import norravio.android.scanner.R
import norravio.android.scanner.ui.common.OKCancelDialogFragment

internal class DeleteClickListener
  (private val fragment: DocumentsFragment) : View.OnClickListener {
  override fun onClick(v: View) {
    Tracker.onClick(v)
    // Exactly one checked item picks the single-document message; zero or several pick the plural
    // one.
    val messageRes = if (fragment.mDocumentsAdapter.getCheckedItems().size == 1)
      R.string.module_documents_delete_doc_msg
    else
      R.string.module_documents_delete_docs_msg
    // The dialog has an empty title, and 1 is passed on to the dialog unchanged.
    val dialog = OKCancelDialogFragment.newInstance("",
      fragment.getString(messageRes), fragment.getString(R.string.common_ok),
      fragment.getString(R.string.common_cancel),
      1, null)
    // The non-null assertion throws if the fragment has no fragment manager, such as when it is
    // detached.
    dialog.show(fragment.fragmentManager!!, "fragment.tag.DELETE")
  }
}
