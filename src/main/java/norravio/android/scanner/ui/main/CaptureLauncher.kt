/*
 * Turns a capture event into a start of the capture screen, carrying the event's scenario type and
 * fix mode as intent extras.
 */
package norravio.android.scanner.ui.main

import norravio.android.scanner.ui.capture.CaptureActivity
import norravio.android.scanner.ui.dialog.PageSortDialog
import norravio.android.scanner.util.IntentUtils

internal class CaptureLauncher(private val activity: MainActivity) : (CaptureEvent) -> Unit {

    override fun invoke(captureEvent: CaptureEvent) {
        launchCapture(captureEvent)
    }

    fun launchCapture(captureEvent: CaptureEvent) {
        val intent = CaptureActivity.makeIntent(activity)
            .putExtra(PageSortDialog.decode(""), captureEvent.scenarioType)
            .putExtra(PageSortDialog.decode(""), captureEvent.fixMode)
        // Runs after both extras are set, so the intent passed here already carries them, and
        // before the activity starts.
        IntentUtils.transmitWhenLaunchedByOther(activity, intent)
        activity.startActivity(intent)
    }
}
