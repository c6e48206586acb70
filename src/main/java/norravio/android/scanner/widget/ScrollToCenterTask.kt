/*
 * Posted as a Runnable, this scrolls the tab strip to the given position when the tab view crosses
 * the layout's horizontal midpoint.
 */
package norravio.android.scanner.widget

import android.view.View

internal class ScrollToCenterTask(private val tabView: View, private val tabLayout: CenterTabLayout, private val position: Int) : Runnable {
    override fun run() {
        val rect = IntArray(2)
        tabView.getLocationInWindow(rect)
        // For example, with layout width 1000 and a 200-wide tab at x=450, the tab spans 450 to
        // 650 and covers 500, so it scrolls.
        if (rect[0] < tabLayout.width / 2 && rect[0] + tabView.width > tabLayout.width / 2) {
            tabLayout.setScrollPosition(position, 0F, true)
        }
    }
}
