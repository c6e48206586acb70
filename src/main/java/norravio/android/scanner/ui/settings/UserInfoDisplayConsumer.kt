/*
 * Passes each emitted UserInfoInternal straight to the presenter's view through showUserInfo.
 */
package norravio.android.scanner.ui.settings

import io.reactivex.functions.Consumer

internal class UserInfoDisplayConsumer(val presenter: SettingsPresenter) :
    Consumer<UserInfoInternal> {
  override fun accept(userInfoInternal: UserInfoInternal) {
    presenter.mView.showUserInfo(userInfoInternal)
  }
}
