/*
 * A long press on any page item switches the activity to mode 2. It returns true, so the press
 * counts as consumed.
 */
package norravio.android.scanner.ui.previewpages

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter

internal class PagesItemLongClickListener(val activity: PreviewPagesActivity) :
    BaseQuickAdapter.OnItemLongClickListener {
  override fun onItemLongClick(
    adapter: BaseQuickAdapter<*, *>,
    view: View,
    position: Int
  ): Boolean {
    activity.switchMode(2)
    return true
  }
}
