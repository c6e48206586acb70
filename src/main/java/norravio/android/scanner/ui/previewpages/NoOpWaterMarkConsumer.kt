/*
 * Success callback that discards the emitted WaterMarkHelper; a single shared instance, as a
 * Kotlin object.
 */
package norravio.android.scanner.ui.previewpages

import io.reactivex.functions.Consumer

import norravio.android.scanner.ui.feature.WaterMarkHelper

internal object NoOpWaterMarkConsumer : Consumer<WaterMarkHelper> {

    override fun accept(helper: WaterMarkHelper) {
    }
}
