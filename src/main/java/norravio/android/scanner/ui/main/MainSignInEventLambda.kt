/*
 * Fetches user info after sign-in and records a sign-in event, preceded by a sign-up event when
 * the intent's flag extra is true; a null user records nothing.
 */
package norravio.android.scanner.ui.main

import android.content.Intent
import norravio.android.scanner.event.BackPressedEvent
import norravio.android.scanner.event.RecordEvent

internal suspend fun mainSignInEvent(
    viewModel: MainViewModel,
    intent: Intent,
) {
    val userInfo = viewModel.fetchUserInfo()
    userInfo?.let {
        if (intent.getBooleanExtra(BackPressedEvent.decode(""), false)) {
            RecordEvent.signUpSuccess(it.uid)
        }
        RecordEvent.signInSuccess(it.uid)
    }
}
