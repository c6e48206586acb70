/*
 * Click handler that records the click and shows a short toast only when the document is not
 * editable; otherwise it does nothing more.
 */
package norravio.android.scanner.ui.documentdetails

import android.view.View
import android.widget.Toast

import com.bytedance.applog.tracker.Tracker

import norravio.android.scanner.R

internal class NotEditableClickListener(
    private val activity: DocumentDetailsActivity,
) : View.OnClickListener {
    override fun onClick(view: View) {
        Tracker.onClick(view)
        if (!activity.isEditable) {
            Toast.makeText(activity, R.string.document_not_editable_hint, Toast.LENGTH_SHORT).show()
        }
    }
}
