/*
 * Runnable that cancels the capture button's progress indicator when run.
 */
package norravio.android.scanner.ui.capture

internal class DismissProgressTask(private val activity: CaptureActivity) : Runnable {

    override fun run() {
        activity.btnCamera.cancelProgress()
    }
}
