/*
 * Zooms the whole view with a pinch by changing its scaleX and scaleY around the fingers' focus
 * point, keeping a running scale between gestures; single-finger touches still reach the normal
 * ImageView handling.
 */
package norravio.android.scanner.lawyer.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * Image view that the user zooms with two fingers (1x to 4x, around the fingers' focus).
 */
class ZoomImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var scale = 1f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The factor is relative to the previous event, so it multiplies the running scale;
            // e.g. 3f times 1.5 gives 4.5, clamped to 4f.
            scale = (scale * detector.scaleFactor).coerceIn(MIN_SCALE, MAX_SCALE)
            pivotX = detector.focusX
            pivotY = detector.focusY
            scaleX = scale
            scaleY = scale
            return true
        }
    })

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        // Every event reaches the detector first; multi-finger or in-progress gestures are
        // consumed so they do not also count as clicks.
        return if (event.pointerCount > 1 || scaleDetector.isInProgress) true else super.onTouchEvent(event)
    }

    companion object {
        private const val MIN_SCALE = 1f
        private const val MAX_SCALE = 4f
    }
}
