/*
 * Saves each emitted UserInfo through the presenter model's saveUserInfo and does not touch the
 * view.
 */
package norravio.android.scanner.ui.settings

import io.reactivex.functions.Consumer

import norravio.android.sdk.model.UserInfo

internal class UserInfoSaveConsumer(val presenter: SettingsPresenter) : Consumer<UserInfo> {
  override fun accept(t: UserInfo) {
    presenter.model.saveUserInfo(t)
  }
}
