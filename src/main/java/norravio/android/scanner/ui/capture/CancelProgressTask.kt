/*
 * Runnable that stops the capture button's progress indicator when run.
 */
package norravio.android.scanner.ui.capture

internal class CancelProgressTask(private val activity: CaptureActivity) : Runnable {

    override fun run() {
        activity.btnCamera.cancelProgress()
    }
}
