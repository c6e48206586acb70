/*
 * When page preparation finishes, hides the progress indicator and shares the page's picture file
 * through the activity's share helper.
 */
package norravio.android.scanner.ui.editcapture

import norravio.android.scanner.data.DSPage

internal class SharePageCallback(
    private val activity: EditCapturesActivity,
    private val page: DSPage
) : (Unit) -> Unit {
    override fun invoke(it: Unit) {
        activity.showProgress(false)
        activity.shareUtils.sharePicture(page.picturePath)
    }
}
