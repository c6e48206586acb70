/*
 * Gives the remove-watermark dialog a RemoveWatermarkHandler bound to the activity as its
 * listener.
 */
package norravio.android.scanner.ui.editcapture

import norravio.android.scanner.ui.dialog.RemoveWatermarkDialog

internal class WatermarkDialogCallback(private val activity: EditCapturesActivity) : (RemoveWatermarkDialog) -> Unit {
    override fun invoke(dialog: RemoveWatermarkDialog) {
        dialog.listener(RemoveWatermarkHandler(activity))
    }
}
