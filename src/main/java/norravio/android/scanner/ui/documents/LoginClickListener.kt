/*
 * Opens the login guide for the fragment on click, but only while the fragment still has a
 * context.
 */
package norravio.android.scanner.ui.documents

import android.view.View
import com.bytedance.applog.tracker.Tracker
import norravio.android.scanner.ui.newbieguide.GuideManager

class LoginClickListener(private val fragment: DocumentsFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        Tracker.onClick(v)
        if (fragment.context != null) {
            GuideManager.showLogin(fragment)
        }
    }
}
