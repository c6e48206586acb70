/*
 * Lets only the child with id iv_settings_online_cs be dragged through a ViewDragHelper. Touches
 * go to the helper, which moves the child freely while dragging. On release the child is pulled
 * back inside the layout and settled there, with computeScroll driving the animation. The settled
 * rectangle is stored so that later layout passes put the child back there instead of at its
 * FrameLayout position.
 */
package norravio.android.scanner.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import androidx.customview.widget.ViewDragHelper
import norravio.android.scanner.R

class DragFrameLayout : FrameLayout {

    private lateinit var dragHelper: ViewDragHelper
    /**
     * Set when the child is captured; until then onLayout leaves all children where FrameLayout
     * puts them.
     */
    private var draggedView: View? = null

    /**
     * Hold the last released rectangle of the dragged child in this layout's coordinates.
     */
    private var layoutLeft: Int = 0
    private var layoutTop: Int = 0
    private var layoutRight: Int = 0
    private var layoutBottom: Int = 0

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        dragHelper = ViewDragHelper.create(this, object : ViewDragHelper.Callback() {
            override fun tryCaptureView(child: View, pointerId: Int): Boolean {
                return if (child.id == R.id.iv_settings_online_cs) {
                    draggedView = child
                    true
                } else {
                    false
                }
            }

            override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
                super.onViewReleased(releasedChild, xvel, yvel)

                // 根据释放的位置计算新的布局位置
                var newLeft = 0
                var newTop = 0

                // A left edge at or below zero falls back to 0, and one past the right side is
                // then corrected below. For example, width 1080 and a child of 120 released at
                // left 1000 give right 1120, so newLeft becomes 960.
                if (releasedChild.left in 1..width) {
                    newLeft = releasedChild.left
                }

                if (releasedChild.right > width) {
                    newLeft = width - releasedChild.width
                }

                // The vertical position follows the same rule as the horizontal one, using height.
                if (releasedChild.top in 1..height) {
                    newTop = releasedChild.top
                }

                if (releasedChild.bottom > height) {
                    newTop = height - releasedChild.height
                }

                // 更新布局参数
                layoutLeft = newLeft
                layoutTop = newTop
                layoutRight = layoutLeft + releasedChild.width
                layoutBottom = layoutTop + releasedChild.height

                // 使用新的布局参数重新布局子View
                dragHelper.settleCapturedViewAt(layoutLeft, layoutTop)
                invalidate()
            }

            // A positive range lets the helper treat movement past touch slop as a drag on this
            // axis.
            override fun getViewVerticalDragRange(child: View): Int {
                return measuredHeight - child.measuredHeight
            }

            override fun getViewHorizontalDragRange(child: View): Int {
                return measuredWidth - child.measuredWidth
            }

            override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
                // Position is not limited while dragging, so the child can leave the bounds until
                // it is released.
                return left
            }

            override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
                return top
            }
        })
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        val draggedView = draggedView
        draggedView?.layout(layoutLeft, layoutTop, layoutRight, layoutBottom)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return dragHelper.shouldInterceptTouchEvent(ev!!)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        dragHelper.processTouchEvent(event)
        // Always claiming the event keeps the rest of the gesture coming to the helper.
        return true
    }

    override fun computeScroll() {
        // Each frame moves the settling child one step and redraws until the settle finishes.
        if (dragHelper.continueSettling(true)) {
            invalidate()
        }
    }
}
