/*
 * Replaces the view model's page list with the loaded pages and tells the activity to redraw them.
 */
package norravio.android.scanner.ui.editcapture

import norravio.android.scanner.data.DSPage

internal class PagesLoadedCallback(private val activity: EditCapturesActivity) : (List<DSPage>) -> Unit {
    override fun invoke(pages: List<DSPage>) {
        activity.viewModel.setPages(pages)
        activity.notifyPagesChanged()
    }
}
