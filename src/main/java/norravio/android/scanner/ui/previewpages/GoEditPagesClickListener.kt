/*
 * Guide click handler that logs the click and calls goEditPages with 0 on the holder's activity.
 */
package norravio.android.scanner.ui.previewpages

import android.view.View
import com.bytedance.applog.tracker.Tracker

internal class GoEditPagesClickListener(
    private val holder: GuideRunnable
) : View.OnClickListener {
    override fun onClick(v: View?) {
        Tracker.onClick(v)
        holder.activity.goEditPages(0)

    }
}
