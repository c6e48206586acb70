/*
 * Handles the remove-watermark toggle. It records the event, then clears the watermark fields on
 * every page or on the pager's current page only. It pushes the change to the view model and
 * refreshes the pages and toolbar.
 */
package norravio.android.scanner.ui.editcapture

import norravio.android.scanner.data.DSPage
import norravio.android.scanner.event.EditType
import norravio.android.scanner.event.RecordEvent

class RemoveWatermarkHandler(private val activity: EditCapturesActivity) : (Boolean) -> Unit {
    override fun invoke(check: Boolean) {
        onWatermarkToggled(check)
    }

    private fun onWatermarkToggled(check: Boolean) {
        RecordEvent.editWatermark(EditType.Remove, check)
        // The watermark checkbox is unchecked whatever the value of check.
        activity.binding.tvEditCaptureWatermark.isChecked = false
        // When check is true, the change covers all pages in pages2. When it is false, only the
        // current item is changed and saved with setPage.
        if (check) {
            activity.pages2.forEach { dsPage: DSPage ->
                dsPage.watermarkAdded = false
                dsPage.watermarkText = null
            }
            activity.viewModel.setPages(activity.pages2)
        } else {
            val currentItem = activity.viewPager.currentItem
            val dsPage = activity.getItem(currentItem)
            dsPage.watermarkAdded = false
            dsPage.watermarkText = null
            activity.viewModel.setPage(currentItem, dsPage)
        }
        activity.notifyPagesChanged()
        activity.refreshToolbar()
    }
}
