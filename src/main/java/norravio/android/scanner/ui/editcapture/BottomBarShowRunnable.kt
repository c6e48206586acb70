/*
 * Runnable that makes the activity's bottom bar layout visible only when built with
 * isTopAndBottomBarVisible false; when it is true, run does nothing.
 */
package norravio.android.scanner.ui.editcapture

import android.view.View
import android.widget.LinearLayout
import norravio.android.scanner.R

internal class BottomBarShowRunnable(private val activity: EditCapturesActivity, val isTopAndBottomBarVisible: Boolean) : Runnable {

    override fun run() {
        if (!isTopAndBottomBarVisible) {
            val bottomBarLayout = activity.findViewById<LinearLayout>(R.id.bottomBarLayout)
            bottomBarLayout.visibility = View.VISIBLE
        }
    }
}
