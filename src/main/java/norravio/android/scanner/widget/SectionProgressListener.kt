/*
 * Feeds each frame's animated float into the progress value, then refreshes it; the animator must
 * produce Float values.
 */
package norravio.android.scanner.widget

import android.animation.ValueAnimator

internal class SectionProgressListener(private val progress: SectionProgress) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        progress.progressValue = animation.animatedValue as Float
        progress.refresh()
    }
}
