/*
 * Pushes each loaded UserInfoInternal to the settings view, casting the presenter's mView to
 * SettingsContract.View on every call.
 */
package norravio.android.scanner.ui.settings

/**
 * 接收 userInfo 并刷新
 */
internal class UserInfoConsumer(
 private val presenter: SettingsPresenter
) : (UserInfoInternal) -> Unit {
    override fun invoke(userInfo: UserInfoInternal) {
        (presenter.mView as SettingsContract.View).showUserInfo(userInfo)
    }
}
