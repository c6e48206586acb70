/*
 * Like PresenterErrorConsumer, it sends each Throwable straight to SettingsPresenter.handleError.
 */
package norravio.android.scanner.ui.settings

import io.reactivex.functions.Consumer

internal class SettingsErrorConsumer(val presenter: SettingsPresenter) : Consumer<Throwable> {
  override fun accept(throwable: Throwable) {
    presenter.handleError(throwable)
  }
}
