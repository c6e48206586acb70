/*
 * Maps the emitted WaterMarkHelper to Unit after asking it to remove all watermarks from the
 * activity's pages, reached through WaterMarkDialogHolder.
 */
package norravio.android.scanner.ui.previewpages

import io.reactivex.functions.Function

import norravio.android.scanner.ui.feature.WaterMarkHelper

internal class RemoveWaterMarkFunction(internal val wrapper: WaterMarkDialogHolder) : Function<WaterMarkHelper, Unit> {

    fun removeWaterMarks(helper: WaterMarkHelper) {
        helper.removeAllWaterMarks(wrapper.activity.pages)
    }

    override fun apply(helper: WaterMarkHelper): Unit {
        removeWaterMarks(helper)
        return Unit
    }
}
