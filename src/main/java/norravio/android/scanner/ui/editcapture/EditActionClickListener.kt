/*
 * Click listener that reports the view to Tracker before passing the click to the activity's
 * onEditActionClick.
 */
package norravio.android.scanner.ui.editcapture

import android.view.View
import com.bytedance.applog.tracker.Tracker

internal class EditActionClickListener(private val activity: EditCapturesActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        Tracker.onClick(v)
        activity.onEditActionClick()
    }
}
