/*
 * Runnable that makes the activity's navigation view visible only when built with
 * isTopAndBottomBarVisible true; otherwise run does nothing.
 */
package norravio.android.scanner.ui.editcapture

import android.view.View

internal class NavigationViewShowRunnable(private val activity: EditCapturesActivity, val isTopAndBottomBarVisible: Boolean) : Runnable {

    override fun run() {
        if (isTopAndBottomBarVisible) {
            activity.navigationView.visibility = View.VISIBLE
        }
    }
}
