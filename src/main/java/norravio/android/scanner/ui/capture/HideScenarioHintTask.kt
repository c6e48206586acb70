/*
 * Runnable that hides the scenario hint text view with GONE, which also frees its layout space.
 */
package norravio.android.scanner.ui.capture

import android.view.View
import android.widget.TextView

import norravio.android.scanner.R

internal class HideScenarioHintTask(private val activity: CaptureActivity) : Runnable {

    override fun run() {
        activity.findViewById<TextView>(R.id.scenarioHint).visibility = View.GONE
    }
}
