/*
 * A callback taking a page index that moves the activity's view pager to that page without a
 * scroll animation.
 */
package norravio.android.scanner.ui.editcapture

internal class PageSelectionListener(private val activity: EditCapturesActivity) : Function1<Int, Unit> {
    override fun invoke(page: Int) {
        this.setCurrentPage(page)
    }

    fun setCurrentPage(page: Int) {
        activity.viewPager.setCurrentItem(page, false)
    }
}
