/*
 * Refreshes the selected-count label in the fixed and floating headers from
 * viewModel.selectedCount. It then marks every adapter item as changed, with a payload, so each
 * row is rebound.
 */
package norravio.android.scanner.ui.main

import norravio.android.scanner.R
import norravio.android.scanner.data.DSDocumentResult
import norravio.android.scanner.ui.dialog.PageSortDialog

internal class SelectedCountUpdater(
  private val fragment: MainFragment,
  private val adapter: DocumentsAdapter
) : (List<DSDocumentResult>?) -> Unit {
  override fun invoke(t: List<DSDocumentResult>?) {
    updateSelectedCount(t)
  }

  private fun updateSelectedCount(list: List<DSDocumentResult>?) {
    fragment.binding.fixed.selected.text = fragment.getString(
        R.string.module_main_selected,
        fragment.viewModel.selectedCount
    )
    fragment.binding.floating.selected.text = fragment.getString(
        R.string.module_main_selected,
        fragment.viewModel.selectedCount
    )
    // The range starts at 0 and spans itemCount, so it covers every row.
    adapter.notifyItemRangeChanged(
        0,
        adapter.itemCount,
        PageSortDialog.decode("")
    )
  }
}
