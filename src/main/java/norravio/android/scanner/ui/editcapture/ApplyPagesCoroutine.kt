/*
 * Sets the combined flag on every saved page, hands the pages to the activity's view model, then
 * refreshes the pager and toolbar and hides the progress indicator if asked.
 */
package norravio.android.scanner.ui.editcapture

import norravio.android.scanner.common.DocumentByDateDescComparator
import norravio.android.scanner.data.DSPage
import norravio.android.scanner.ui.newbieguide.GuideHelper
import norravio.android.scanner.util.L

internal suspend fun applyPagesCoroutine(
    saved: List<DSPage>,
    activity: EditCapturesActivity,
    hideProgress: Boolean,
    isCombinedSet: Boolean
) {
    for (page in saved) {
        page.combined = isCombinedSet
        L.d(
            DocumentByDateDescComparator.J(""),
            "${GuideHelper.J("")}${page.combined}${DocumentByDateDescComparator.J("")}${page.path}"
        )
    }
    // Exactly one page replaces only position 0; any other count, including zero, replaces the
    // whole list.
    if (saved.size == 1) {
        activity.viewModel.setPage(0, saved[0])
    } else {
        activity.viewModel.setPages(saved)
    }
    activity.notifyPagesChanged()
    activity.refreshToolbar()
    if (hideProgress) {
        activity.showProgress(false)
    }
}
