/*
 * Shows the watermark-removed message as a short toast, then calls updateWaterMarkUi(false), the
 * opposite of EnableWaterMarkConsumer's true.
 */
package norravio.android.scanner.ui.previewpages

import android.widget.Toast

import io.reactivex.functions.Consumer

import norravio.android.scanner.R

internal class WatermarkRemovedConsumer(internal val wrapper: WaterMarkDialogHolder) : Consumer<Unit> {

    override fun accept(unit: Unit) {
        val activity = wrapper.activity
        val string = wrapper.activity.getString(R.string.watermark_removed)
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(activity, string, 0).show()
        wrapper.activity.updateWaterMarkUi(false)
    }
}
