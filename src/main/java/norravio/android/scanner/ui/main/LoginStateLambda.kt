/*
 * Reacts to login changes: refresh is enabled and the login header hidden only while a user is
 * signed in, then content height is readjusted.
 */
package norravio.android.scanner.ui.main

import android.view.View
import norravio.android.sdk.model.UserInfo

internal class LoginStateLambda(
    private val fragment: MainFragment,
) : (UserInfo?) -> Unit {
    override fun invoke(userInfo: UserInfo?) {
        fragment.binding.refresh.isEnabled = userInfo != null
        fragment.binding.header.login.visibility = if (userInfo != null) {
            View.GONE
        } else {
            View.VISIBLE
        }
        fragment.adjustContentHeight()
    }
}
