/*
 * Lets a TabLayout scroll its first and last tabs to the horizontal middle, and snaps after a
 * fling. onLayout pads the tab strip and sets firstTab, which must happen before any snap because
 * the snap reads it. fling raises the flinging flag. onScrollChanged then snaps once the motion
 * slows and clears the flag. Touch handling can be switched off entirely.
 */
package norravio.android.scanner.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.google.android.material.tabs.TabLayout

class CenterTabLayout : TabLayout {

    private var flinging = false
    private lateinit var firstTab: View
    private var scrollEnabled = true

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private val tabContainer: View
        get() = getChildAt(0)

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val tabViewGroup = tabContainer as ViewGroup
        // This is the index of the last tab, not a count.
        val tabCount = tabViewGroup.childCount - 1
        // With no tabs, layout stops here and firstTab stays unset.
        firstTab = getTabViewAt(0) ?: return
        val lastTab = getTabViewAt(tabCount)
        if (lastTab != null) {
            // Half the width minus half the tab lets the tab sit centred at the scroll ends; for
            // example, width 1080 and a tab of 200 give padding 440.
            val firstTabLeftPadding = width / 2 - firstTab!!.width / 2
            val lastTabRightPadding = width / 2 - lastTab.width / 2
            ViewCompat.setPaddingRelative(tabContainer, firstTabLeftPadding, 0, lastTabRightPadding, 0)
        }
    }

    private fun getTabViewAt(pos: Int): View? {
        return (tabContainer as ViewGroup).getChildAt(pos)
    }

    /**
     * Each tab's position is read 100 ms later. The indicator then moves to whichever tab spans
     * the point width/2 in window coordinates.
     */
    private fun centerSelectedTab() {
        val tabCount  = tabCount
        for (position in 0..tabCount) {
            val v = getTabViewAt(position)
            v?.postDelayed({
                val l = IntArray(2)
                v.getLocationInWindow(l)
                if (l[0] < width / 2 && l[0] + v.width > width / 2) {
                    setScrollPosition(position, 0F, true)
                }
            }, 100L)
        }
    }

    fun setEnabledScroll(isEnabledScroll: Boolean) {
        scrollEnabled = isEnabledScroll
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // When disabled, the short-circuit skips super, so the touch is neither handled nor
        // consumed.
        return scrollEnabled && super.onTouchEvent(event)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return scrollEnabled && super.onInterceptTouchEvent(event)
    }

    override fun fling(velocityX: Int) {
        super.fling(velocityX)
        flinging = true
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // 惯性滑动接近停止或越过宽度时，对齐到 tab
        if (flinging && (Math.abs(l - oldl) < 2 || l >= measuredWidth)) {
            smoothScrollToCenter(l, t)
            // Cleared at once so the snap's own smooth scroll doesn't trigger another snap.
            flinging = false
        }
    }

    private fun smoothScrollToCenter(left: Int, top: Int) {
        // Rounds down to a multiple of the first tab's width; for example, l 530 with tabs 200
        // wide gives 400.
        val adjustedX = left - left % firstTab.width
        smoothScrollTo(adjustedX, top)
        centerSelectedTab()
    }
}
