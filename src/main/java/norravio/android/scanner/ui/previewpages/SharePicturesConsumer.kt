/*
 * On the Unit signal, clears the isSharing flag, dismisses the progress dialog, then shares the
 * pages captured at construction rather than any emitted data.
 */
package norravio.android.scanner.ui.previewpages

import io.reactivex.functions.Consumer

import norravio.android.scanner.data.DSPage
import norravio.android.sdk.ui.common.ProgressDialogFragment

internal class SharePicturesConsumer(
        internal val activity: PreviewPagesActivity,
        internal val pages: List<DSPage>
) : Consumer<Unit> {

    override fun accept(unit: Unit) {
        activity.isSharing = false
        ProgressDialogFragment.dismissProgressDialog(activity.supportFragmentManager)
        activity.shareUtils.sharePictures(pages)
    }
}
