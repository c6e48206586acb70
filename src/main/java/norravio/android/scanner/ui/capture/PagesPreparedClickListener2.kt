/*
 * Click handler that records the click with the tracker, then hands the activity's current pages
 * to onPagesPrepared.
 */
package norravio.android.scanner.ui.capture

import android.view.View

import com.bytedance.applog.tracker.Tracker

internal class PagesPreparedClickListener2(
    private val activity: CaptureActivity,
) : View.OnClickListener {
    override fun onClick(view: View) {
        Tracker.onClick(view)
        activity.onPagesPrepared(activity.pages)
    }
}
