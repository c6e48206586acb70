/*
 * Runnable that sets the activity's navigation view to GONE only when isTopAndBottomBarVisible was
 * false at construction.
 */
package norravio.android.scanner.ui.editcapture

import android.view.View

internal class NavigationViewHideRunnable(private val activity: EditCapturesActivity, val isTopAndBottomBarVisible: Boolean) : Runnable {

    override fun run() {
        if (!isTopAndBottomBarVisible) {
            activity.navigationView.visibility = View.GONE
        }
    }
}
