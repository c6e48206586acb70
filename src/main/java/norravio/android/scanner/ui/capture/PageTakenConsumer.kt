/*
 * Rx consumer for each finished page that logs the milliseconds elapsed since the activity's start
 * time, then hands the page to onPageTaken.
 */
package norravio.android.scanner.ui.capture

import io.reactivex.functions.Consumer

import java.util.Date

import norravio.android.scanner.data.DSPage
import norravio.android.scanner.util.L
import norravio.android.scanner.util.ShareUtils

internal class PageTakenConsumer(private val activity: CaptureActivity) : Consumer<DSPage> {

    override fun accept(page: DSPage) {
        L.d(
                CaptureActivity.TAG,
                ShareUtils.b("") + (Date().time - activity.start.time)
        )
        activity.onPageTaken(page)
    }
}
