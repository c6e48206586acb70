/*
 * Runnable that starts the capture button's progress indicator when run.
 */
package norravio.android.scanner.ui.capture

internal class StartProgressTask(private val activity: CaptureActivity) : Runnable {

    override fun run() {
        activity.btnCamera.startProgress()
    }
}
