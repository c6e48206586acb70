/*
 * Stateless RxJava mapping that takes a WaterMarkHelper, calls its addWaterMarkToAll and yields
 * Unit. apply and addWaterMark do the same work.
 */
package norravio.android.scanner.ui.previewpages

import io.reactivex.functions.Function

import norravio.android.scanner.ui.feature.WaterMarkHelper

internal object WaterMarkAllFunction : Function<WaterMarkHelper, Unit> {
  override fun apply(waterMarkHelper: WaterMarkHelper) {
    addWaterMark(waterMarkHelper)
  }

  fun addWaterMark(waterMarkHelper: WaterMarkHelper) {
    waterMarkHelper.addWaterMarkToAll()
  }
}
