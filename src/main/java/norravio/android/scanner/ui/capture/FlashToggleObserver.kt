/*
 * Updates the flash toggle icon. Only true shows the open icon, and false or null shows the closed
 * one.
 */
package norravio.android.scanner.ui.capture

import norravio.android.scanner.R

class FlashToggleObserver(private val activity: CaptureActivity) : (Boolean?) -> Unit {
    override fun invoke(enabled: Boolean?) {
        if (enabled == true) {
            activity.binding.ivCaptureFlashToggle.setImageResource(R.drawable.camera_flash_open)
        } else {
            activity.binding.ivCaptureFlashToggle.setImageResource(R.drawable.camera_flash_close)
        }
    }
}
