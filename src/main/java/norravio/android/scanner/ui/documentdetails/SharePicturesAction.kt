/*
 * Dismisses the progress dialog, then shares the pages given at construction; the Unit argument is
 * unused.
 */
package norravio.android.scanner.ui.documentdetails

import norravio.android.scanner.data.DSPage
import norravio.android.sdk.ui.common.ProgressDialogFragment

class SharePicturesAction(
    private val activity: DocumentDetailsActivity,
    private val pages: List<DSPage>
) {
    fun sharePages(dummy: Unit) {
        ProgressDialogFragment.dismissProgressDialog(activity.supportFragmentManager)
        activity.shareUtils.sharePictures(pages)
    }
}
