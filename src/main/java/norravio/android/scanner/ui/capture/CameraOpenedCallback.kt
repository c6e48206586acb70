/*
 * Reacts to the camera opening by posting CameraFocusTask on the camera view 700 ms later.
 */
package norravio.android.scanner.ui.capture

import net.doo.snap.camera.CameraOpenCallback

internal class CameraOpenedCallback(val activity: CaptureActivity) : CameraOpenCallback {

    override fun onCameraOpened() {
        activity.cameraView.postDelayed(CameraFocusTask(this), 700)
    }
}
