/*
 * Reports each click to Tracker, then forwards it to the guide's listener.
 */
package norravio.android.scanner.ui.newbieguide

import android.view.View
import com.bytedance.applog.tracker.Tracker

internal class BubbleClickListener(private val guide: BubbleGuide) : View.OnClickListener {
    public override fun onClick(v: View?) {
        Tracker.onClick(v)
        // With no listener set, the click is only tracked.
        if (guide.listener != null) {
            guide.listener!!.onClick(v)
        }
    }
}
