/*
 * Rx error consumer used where a failure should be swallowed without any effect.
 */
package norravio.android.scanner.ui.documents

import io.reactivex.functions.Consumer

//Do nothing.
internal object IgnoreErrorConsumer : Consumer<Throwable> {
  @Throws(Exception::class)
  override fun accept(throwable: Throwable) {
  }
}
