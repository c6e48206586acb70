/*
 * Click handler that logs the click and calls the activity's switchMode with 2.
 */
package norravio.android.scanner.ui.previewpages

import android.view.View
import com.bytedance.applog.tracker.Tracker

internal class SwitchModeClickListener(private val activity: PreviewPagesActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        Tracker.onClick(v)
        activity.switchMode(2)
    }
}
