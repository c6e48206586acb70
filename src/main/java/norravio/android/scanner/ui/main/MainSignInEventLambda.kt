package norravio.android.scanner.ui.main

import android.content.Intent
import norravio.android.scanner.event.RecordEvent
import norravio.android.sdk.ui.welcome.WelcomeActivity

internal suspend fun mainSignInEvent(
    viewModel: MainViewModel,
    intent: Intent,
) {
    val userInfo = viewModel.fetchUserInfo()
    userInfo?.let {
        if (intent.getBooleanExtra(WelcomeActivity.EXTRA_IS_REGISTER, false)) {
            RecordEvent.signUpSuccess(it.uid)
        }
        RecordEvent.signInSuccess(it.uid)
    }
}
