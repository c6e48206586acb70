/*
 * Share button handler. It logs the click and records an event whose name depends on whether a
 * document is open, then picks a dialog by page count.
 */
package norravio.android.scanner.ui.previewpages

import android.view.View
import com.bytedance.applog.tracker.Tracker
import norravio.android.scanner.event.BackPressedEvent
import norravio.android.scanner.event.RecordEvent
import norravio.android.scanner.ui.newbieguide.decode

internal class PageCountCheckClickListener(private val activity: PreviewPagesActivity) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        Tracker.onClick(v)
        RecordEvent.getInstance().onTeaEvent(
            if (activity.document != null)
                BackPressedEvent.decode("") else decode(""), 3)
        // More than 10 pages opens the share-current dialog. For example, 11 pages go there, while
        // exactly 10 still get the format dialog.
        if (activity.pages.size > 10) {
            activity.showShareCurrentDialog()
        } else {
            activity.showShareFormatDialog()
        }
    }
}
