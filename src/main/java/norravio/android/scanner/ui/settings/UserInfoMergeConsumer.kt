/*
 * Shows a new UserInfoInternal on the presenter's view. It copies username, autoUpload, onlyWiFi,
 * autoSavePhoto and syncPath from the stored internalInfo and takes the emitted UserInfo as its
 * last argument.
 */
package norravio.android.scanner.ui.settings

import io.reactivex.functions.Consumer

import norravio.android.sdk.model.UserInfo

internal class UserInfoMergeConsumer(
  val presenter: SettingsPresenter, val internalInfo: UserInfoInternal
) : Consumer<UserInfo> {
  override fun accept(userInfo: UserInfo) {
    presenter.mView.showUserInfo(
        UserInfoInternal(
            internalInfo.username, internalInfo.autoUpload,
            internalInfo.onlyWiFi, internalInfo.autoSavePhoto, internalInfo.syncPath, userInfo
        )
    )
  }
}
