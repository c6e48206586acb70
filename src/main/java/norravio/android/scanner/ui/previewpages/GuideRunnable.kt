/*
 * Shows a newbie-guide hint anchored at the bottom right of the first cell in the pages grid. A
 * tap on the highlighted cell goes to GoEditPagesClickListener.
 */
package norravio.android.scanner.ui.previewpages

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import norravio.android.scanner.R
import norravio.android.scanner.ui.newbieguide.GuideHelper

internal class GuideRunnable(val activity: PreviewPagesActivity) : Runnable {

  override fun run() {
    val recyclerView = activity.findViewById<RecyclerView>(R.id.pagesRecyclerView)
    val gridLayoutManager = recyclerView.layoutManager as GridLayoutManager
    // findViewByPosition returns null when position 0 has no laid-out view, such as an empty list,
    // and then no guide appears.
    val view = gridLayoutManager.findViewByPosition(0) ?: return
    GuideHelper.Builder(activity, view)
        .setGuideHint(R.string.guide_hint_preview_edit_document)
        .setGuideViewPosition(GuideHelper.GuideViewPosition.RIGHT_BOTTOM)
        .setHighlightOnClick(GoEditPagesClickListener(this))
        .show()
  }
}
