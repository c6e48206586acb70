/*
 * Runs after the camera opens to set continuous focus with no focus sound, then reapplies the
 * activity's stored flash setting.
 */
package norravio.android.scanner.ui.capture

import android.os.Build

internal class CameraFocusTask(private val owner: CameraOpenedCallback) : Runnable {

    override fun run() {
        owner.activity.cameraView.continuousFocus()
        owner.activity.cameraView.setAutoFocusSound(false)
        // Shutter sound is only turned off on API 17 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            owner.activity.cameraView.setShutterSound(false)
        }
        owner.activity.updateFlash(owner.activity.flashEnabled)
    }
}
