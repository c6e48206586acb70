/*
 * Click listener that reports the view to Tracker, then asks the activity's controller to show
 * page 1.
 */
package norravio.android.scanner.ui.editcapture

import android.view.View
import com.bytedance.applog.tracker.Tracker

internal class ShowPageClickListener(private val activity: EditCapturesActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        Tracker.onClick(v)
        activity.controller.showPage(1)
    }
}
