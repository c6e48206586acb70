/*
 * Runs after the capture transition to put the transition image back at its stored x and y,
 * unscaled and invisible, then tells the activity the animation has ended.
 */
package norravio.android.scanner.ui.capture

import android.view.View
import android.widget.ImageView

import norravio.android.scanner.R

internal class TransitionResetTask(private val owner: TransitionHolder) : Runnable {
    override fun run() {
        owner.transition.run {
            activity.findViewById<ImageView>(R.id.transitionImage).x = x
            activity.findViewById<ImageView>(R.id.transitionImage).y = y
            activity.findViewById<ImageView>(R.id.transitionImage).scaleX = 1f
            activity.findViewById<ImageView>(R.id.transitionImage).scaleY = 1f
            activity.findViewById<ImageView>(R.id.transitionImage).visibility = View.INVISIBLE
            // The activity is notified last, after the image has been reset and hidden.
            activity.onCaptureAnimationEnd()
        }
    }
}
