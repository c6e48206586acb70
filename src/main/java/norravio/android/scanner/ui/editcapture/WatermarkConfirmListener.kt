/*
 * Handles a confirmed watermark text: it records the event, checks the watermark toolbar toggle,
 * and sets the text on every page or only on the pager's current page. Each branch persists its
 * change through the view model, and then the activity refreshes its page views and toolbar.
 */
package norravio.android.scanner.ui.editcapture

import norravio.android.scanner.data.DSPage
import norravio.android.scanner.event.EditType
import norravio.android.scanner.event.RecordEvent

internal class WatermarkConfirmListener(private val activity: EditCapturesActivity) : Function2<String, Boolean, Unit> {
    override fun invoke(confirmText: String, applyAll: Boolean) {
        this.applyWatermark(confirmText, applyAll)
    }

    fun applyWatermark(confirmText: String, applyAll: Boolean) {
        RecordEvent.editWatermark(EditType.Add, applyAll)
        activity.binding.tvEditCaptureWatermark.setChecked(true)
        if (applyAll) {
            val iterator: Iterator<DSPage> = activity.getPages2().iterator()

            while (iterator.hasNext()) {
                val page = iterator.next()
                page.watermarkAdded = true
                page.watermarkText = confirmText
            }

            // The pages are edited in place, then the whole list goes to setPages, which copies
            // it, publishes it to observers and saves it.
            activity.getViewModel().setPages(activity.getPages2())
        } else {
            val currentPage: Int = activity.viewPager.getCurrentItem()
            val pageinstance = activity.getItem(currentPage)
            pageinstance.watermarkAdded = true
            pageinstance.watermarkText = confirmText
            // setPage writes into the stored list and saves it, but does not notify observers of
            // the view model's pages.
            activity.getViewModel().setPage(currentPage, pageinstance)
        }

        activity.notifyPagesChanged()
        activity.refreshToolbar()
    }
}
