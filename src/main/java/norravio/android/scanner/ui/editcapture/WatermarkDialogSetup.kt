/*
 * Connects an add-watermark dialog to the activity by setting a WatermarkConfirmListener built
 * from it as the dialog's listener.
 */
package norravio.android.scanner.ui.editcapture

import norravio.android.scanner.ui.dialog.AddWatermarkDialog

class WatermarkDialogSetup(private val activity: EditCapturesActivity) :
    (AddWatermarkDialog) -> Unit {
    override fun invoke(dialog: AddWatermarkDialog) {
        setupWatermarkDialog(dialog)
    }

    private fun setupWatermarkDialog(dialog: AddWatermarkDialog) {
        dialog.listener(WatermarkConfirmListener(activity))
    }
}
