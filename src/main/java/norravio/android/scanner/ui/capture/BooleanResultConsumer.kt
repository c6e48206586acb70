/*
 * Forwards each emitted Boolean to the supplied two-argument function, always passing true as its
 * second argument.
 */
package norravio.android.scanner.ui.capture

import io.reactivex.functions.Consumer

internal class BooleanResultConsumer(
  private val activity: CaptureActivity,
  private val function: Function2<Boolean, Boolean, Unit>
) : Consumer<Boolean> {

  override fun accept(result: Boolean) {
    function.invoke(result, true)
  }
}
