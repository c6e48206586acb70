/*
 * Runnable that hands one detected contour frame to the activity so it can show a capture hint.
 */
package norravio.android.scanner.ui.capture

import net.doo.snap.camera.ContourDetectorFrameHandler

internal class ShowCaptureHintTask(private val activity: CaptureActivity, private val frame: ContourDetectorFrameHandler.DetectedFrame) : Runnable {

    override fun run() {
        activity.showCaptureHint(frame)
    }
}
