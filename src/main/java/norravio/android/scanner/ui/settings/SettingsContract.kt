package norravio.android.scanner.ui.settings

import norravio.android.scanner.ui.base.DSBasePresenter
import norravio.android.scanner.ui.base.DSBaseView

/**
 * The settings tab: the presenter loads the locally kept settings of the account and saves the
 * switches the view hands it.
 */
interface SettingsContract {
  interface View : DSBaseView<Presenter> {
    fun showUserInfo(userInfoInternal: UserInfoInternal)

    fun showLoginUi()

    fun onLoadingUserInfoFinish(
      username: String?,
      autoUpload: Boolean,
      onlyWiFi: Boolean,
      autoSavePhoto: Boolean,
      syncPath: String
    )

    fun onLoadingUserInfoError(throwable: Throwable)
  }

  interface Presenter : DSBasePresenter {
    fun loadUserInfo()

    fun setOnlyWiFi(checked: Boolean)

    fun setAutoSavePhoto(checked: Boolean)
  }
}
