/*
 * Reacts to a new set of checked pages by relabelling the select-all control, enabling or
 * disabling delete, and refreshing every page item.
 */
package norravio.android.scanner.ui.documentdetails

import norravio.android.scanner.R
import norravio.android.scanner.data.CrashReport
import norravio.android.scanner.data.DSPage

internal class CheckedPagesChangeHandler(private val activity: DocumentDetailsActivity) :
  kotlin.jvm.functions.Function1<HashSet<DSPage>, kotlin.Unit> {
  override fun invoke(checkedPages: HashSet<DSPage>) = onCheckedPagesChanged(checkedPages)

  fun onCheckedPagesChanged(checkedPages: HashSet<DSPage>) {
    // With 4 pages and all 4 checked, the label offers to unselect all; a null document or null
    // page list always falls back to the select-all label.
    val document = activity.viewModel.document.value
    if (document != null && document.pages != null &&
      checkedPages.size == document.pages!!.size
    ) {
      activity.binding.navigationChoice
          .setStartText(activity.getString(R.string.module_preview_pages_unselect_all))
    } else {
      activity.binding.navigationChoice
          .setStartText(activity.getString(R.string.module_preview_pages_select_all))
    }
    activity.binding.tvDocumentsDelete.isEnabled = checkedPages.isNotEmpty()

    activity.pageAdapter.notifyItemRangeChanged(0, activity.pageAdapter.itemCount, CrashReport.J(""))
  }
}
