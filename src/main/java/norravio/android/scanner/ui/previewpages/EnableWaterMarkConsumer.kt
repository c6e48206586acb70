/*
 * Calls updateWaterMarkUi(true) on each emission; WatermarkRemovedConsumer passes false after
 * removal.
 */
package norravio.android.scanner.ui.previewpages

import io.reactivex.functions.Consumer

internal class EnableWaterMarkConsumer(internal val activity: PreviewPagesActivity) : Consumer<Unit> {

    override fun accept(unit: Unit) {
        activity.updateWaterMarkUi(true)
    }
}
