/*
 * Success consumer that turns off the activity's loading state, then shares the picture file at
 * the page's picturePath.
 */
package norravio.android.scanner.ui.editcapture

import io.reactivex.functions.Consumer
import norravio.android.scanner.data.DSPage

internal class SharePictureConsumer<T>(private val activity: EditCapturesActivity, val dsPage: DSPage) : Consumer<Unit> {
    override fun accept(unit: Unit) {
        activity.setLoading(false)
        activity.shareUtils.sharePicture(dsPage.picturePath)
    }
}
