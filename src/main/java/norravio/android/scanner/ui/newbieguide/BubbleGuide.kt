/*
 * Builds a guide bubble tied to a highlighted view: after inflation, a posted task shifts the
 * bubble's frame params by GuideViewPosition, while the arrow is aimed at the highlight with
 * direction and anchor policy chosen from that same position. The companion maps each position to
 * arrow direction, arrow policy and a vertical Gravity, so callers can derive the constructor's
 * gravity from the position too.
 */
package norravio.android.scanner.ui.newbieguide

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.app.hubert.guide.model.RelativeGuide
import com.cpiz.android.bubbleview.BubbleFrameLayout
import com.cpiz.android.bubbleview.BubbleStyle
import norravio.android.scanner.R
import norravio.android.scanner.ui.newbieguide.GuideHelper.GuideViewPosition

/**
 * bubbleListener may be null, in which case taps on the bubble do nothing; gravity goes straight
 * to RelativeGuide.
 */
class BubbleGuide(
    private val highlightView: View,
    private val position: GuideViewPosition,
    private val hintRes: Int,
    private val bubbleListener: View.OnClickListener?,
    gravity: Int,
) : RelativeGuide(R.layout.guide_view, gravity, 50) {
    override fun onLayoutInflated(view: View?) {
        super.onLayoutInflated(view)
        // Without an inflated view there is nothing to position or bind, so setup stops after the
        // superclass call.
        if (view == null) {
            return
        }

        val arrowView = view.findViewById<BubbleFrameLayout>(R.id.bubbleLayout)
        // Place the bubble relative to the highlighted view once it has been measured
        view.post {
            // The cast requires the guide view's parent to use FrameLayout params; any other type
            // throws ClassCastException.
            val lp = view.layoutParams as FrameLayout.LayoutParams
            if (position == GuideViewPosition.TOP || position == GuideViewPosition.BOTTOM) {
                // Centres the bubble on the highlight: left 100, right 300 and bubble width 120
                // give 400/2 - 60 = 140.
                val size = (highlightView.left + highlightView.right) / 2 - view.measuredWidth / 2
                lp.leftMargin = size
            } else if (position == GuideViewPosition.RIGHT_BOTTOM || position == GuideViewPosition.RIGHT_TOP) {
                // Right-side positions use a fixed 50 px left margin rather than centring.
                lp.leftMargin = 50
            } else if (position == GuideViewPosition.LEFT_BOTTOM) {
                // LEFT_BOTTOM pins the bubble to the end edge with 50 px margins on both sides.
                lp.marginStart = 50
                lp.marginEnd = 50
                lp.gravity = Gravity.END
            } else if (position == GuideViewPosition.LEFT_TOP) {
                // LEFT_TOP sets only vertical gravity BOTTOM, so horizontally it stays at the
                // start edge, inset by the margin.
                lp.marginStart = 50
                lp.marginEnd = 50
                lp.gravity = Gravity.BOTTOM
            }
            // Reassigning the params is what makes the view lay out again with the new margins and
            // gravity.
            view.layoutParams = lp
        }

        arrowView.setOnClickListener {
            bubbleListener?.onClick(it)
        }
        arrowView.arrowDirection = getArrowGravity(position)
        arrowView.arrowTo = highlightView
        arrowView.arrowPosPolicy = getArrowPolicy(position)
        view.findViewById<TextView>(R.id.bubbleText).setText(hintRes)
        // Starts fully transparent and fades to opaque after a 300 ms delay.
        arrowView.alpha = 0f
        arrowView.animate().alpha(1f).setStartDelay(300).start()
    }

    companion object {
        /**
         * Right positions anchor the arrow at the bubble's beginning, left ones at its end; TOP
         * and BOTTOM align it with the target's centre.
         */
        fun getArrowPolicy(arrowPosition: GuideViewPosition): BubbleStyle.ArrowPosPolicy {
            return when (arrowPosition) {
                GuideViewPosition.LEFT_BOTTOM -> BubbleStyle.ArrowPosPolicy.SelfEnd
                GuideViewPosition.RIGHT_BOTTOM -> BubbleStyle.ArrowPosPolicy.SelfBegin
                GuideViewPosition.LEFT_TOP -> BubbleStyle.ArrowPosPolicy.SelfEnd
                GuideViewPosition.RIGHT_TOP -> BubbleStyle.ArrowPosPolicy.SelfBegin
                else -> BubbleStyle.ArrowPosPolicy.TargetCenter
            }
        }

        /**
         * Bottom variants point the arrow up and top variants down; with no else branch, every
         * GuideViewPosition must be listed here and in getGravity.
         */
        fun getArrowGravity(position: GuideViewPosition): BubbleStyle.ArrowDirection {
            return when (position) {
                GuideViewPosition.LEFT_BOTTOM -> BubbleStyle.ArrowDirection.Up
                GuideViewPosition.LEFT_TOP -> BubbleStyle.ArrowDirection.Down
                GuideViewPosition.RIGHT_BOTTOM -> BubbleStyle.ArrowDirection.Up
                GuideViewPosition.RIGHT_TOP -> BubbleStyle.ArrowDirection.Down
                GuideViewPosition.TOP -> BubbleStyle.ArrowDirection.Down
                GuideViewPosition.BOTTOM -> BubbleStyle.ArrowDirection.Up
            }
        }

        /**
         * Vertical gravity follows the TOP or BOTTOM part of each position, ignoring left or
         * right.
         */
        fun getGravity(position: GuideViewPosition): Int {
            return when (position) {
                GuideViewPosition.LEFT_BOTTOM -> Gravity.BOTTOM
                GuideViewPosition.RIGHT_BOTTOM -> Gravity.BOTTOM
                GuideViewPosition.RIGHT_TOP -> Gravity.TOP
                GuideViewPosition.LEFT_TOP -> Gravity.TOP
                GuideViewPosition.TOP -> Gravity.TOP
                GuideViewPosition.BOTTOM -> Gravity.BOTTOM
            }
        }
    }
}
