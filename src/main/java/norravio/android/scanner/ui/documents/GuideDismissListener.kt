/*
 * Removes the fragment's current guide, if one exists, when the highlighted view is clicked.
 */
package norravio.android.scanner.ui.documents

import android.view.View
import com.bytedance.applog.tracker.Tracker

class GuideDismissListener(private val setupRunnable: DocumentsGuideRunnable) :
    View.OnClickListener {
    override fun onClick(v: View) {
        Tracker.onClick(v)
        setupRunnable.fragment.guideController?.remove()
    }

}
