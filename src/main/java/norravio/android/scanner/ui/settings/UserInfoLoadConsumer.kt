/*
 * On each UserInfo event, ignores the event's contents and asks the fragment's presenter, cast to
 * SettingsContract.Presenter, to load user info again.
 */
package norravio.android.scanner.ui.settings

import norravio.android.sdk.model.UserInfo

/**
 * 接收 event 并重加载 userInfo
 */
internal class UserInfoLoadConsumer(
 private val fragment: SettingsFragment
) : (UserInfo) -> Unit {

    override fun invoke(event: UserInfo) {
        (fragment.mPresenter as SettingsContract.Presenter).loadUserInfo()
    }

}
