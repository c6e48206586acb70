/*
 * Click handler that logs the click and asks the preview activity to show its delete confirmation
 * dialog.
 */
package norravio.android.scanner.ui.previewpages

import android.view.View
import com.bytedance.applog.tracker.Tracker

internal class ActionClickListener(
    private val activity: PreviewPagesActivity
) : View.OnClickListener {
    override fun onClick(v: View?) {
        Tracker.onClick(v)
        activity.showDeleteDialog()
    }
}
