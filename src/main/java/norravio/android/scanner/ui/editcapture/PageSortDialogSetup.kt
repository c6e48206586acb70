/*
 * Wires a page sort dialog to the activity by attaching a PagesLoadedCallback as its listener and
 * a PageSelectionListener for item clicks.
 */
package norravio.android.scanner.ui.editcapture

import norravio.android.scanner.ui.dialog.PageSortDialog

class PageSortDialogSetup(private val activity: EditCapturesActivity) : (PageSortDialog) -> Unit {
    override fun invoke(dialog: PageSortDialog) {
        setupSortDialog(dialog)
    }

    private fun setupSortDialog(dialog: PageSortDialog) {
        dialog.setListener(PagesLoadedCallback(activity))
        dialog.setOnItemClickListener(PageSelectionListener(activity))
    }
}
