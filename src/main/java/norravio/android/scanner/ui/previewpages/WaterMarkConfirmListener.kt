/*
 * Positive-button listener for the watermark text dialog. It passes the entered text to
 * addWaterMark and ignores the view argument.
 */
package norravio.android.scanner.ui.previewpages

import android.view.View
import norravio.android.scanner.ui.common.EditTextDialogFragment

internal class WaterMarkConfirmListener(private val holder: WaterMarkDialogHolder)
    : EditTextDialogFragment.OnPositiveClickListener {
    override fun onClick(id: View?, newWatermark: String) {
        holder.activity.addWaterMark(newWatermark)
    }
    
}
