/*
 * Syncs account info on the IO dispatcher, then fetches user info and, when it is non-null,
 * records an automatic sign-in event with its uid.
 */
package norravio.android.scanner.ui.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import norravio.android.scanner.event.RecordEvent

internal suspend fun MainViewModel.autoSignInFor() {
    withContext(Dispatchers.IO) {
        prepareAutoSignIn()
    }
    fetchUserInfo()?.let { RecordEvent.signInAuto(it.uid) }
}

private fun MainViewModel.prepareAutoSignIn() = syncAccountInfo()
