/*
 * Long-press listener that switches the list into selection and selects the pressed item.
 */
package norravio.android.scanner.ui.documents

import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal class LongClickListener
  (private val adapter: DocumentsAdapter,
                                  private val holder: RecyclerView.ViewHolder) : View.OnLongClickListener {
  override fun onLongClick(view: View): Boolean {
    if (adapter.mode == DocumentsContract.View.MODE_NORMAL) {
      adapter.listener.onItemLongClick()
      // The item's click handler runs after the long-click callback, so the item is checked under
      // the new mode.
      holder.itemView.callOnClick()
    }
    // Returning true consumes the long press in every mode, so a later click does not fire.
    return true
  }
}
