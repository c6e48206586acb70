/*
 * Copies each frame's animated float into the ScanView offset and invalidates it so it redraws.
 */
package norravio.android.scanner.widget

import android.animation.ValueAnimator

internal class ScanAnimatorListener(private val scanView: ScanView) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        scanView.animatedOffset = animation.animatedValue as Float
        scanView.invalidate()
    }

}
