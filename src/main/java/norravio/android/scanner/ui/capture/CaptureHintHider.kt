/*
 * Runnable that hides the capture hint with GONE, so it stops taking layout space.
 */
package norravio.android.scanner.ui.capture

import android.view.View
import android.widget.TextView

import norravio.android.scanner.R

internal class CaptureHintHider(
    private val activity: CaptureActivity,
) : Runnable {
    override fun run() {
        // The cast throws if the captureHint view is missing or is not a TextView.
        val hint = activity.findViewById<View>(R.id.captureHint) as TextView
        hint.visibility = View.GONE
    }

}
