package norravio.android.scanner.ui.main

import android.accounts.AccountManager
import android.content.Context
import norravio.android.sdk.account.NorravioAccountUtils
import norravio.android.sdk.util.NorravioUtils

/**
 * Synchronizes account information between the system and the application. Obtains account manager instance,
 * retrieves Norravio account information for the application, and if valid it updates the user repository with
 * this information.
 *
 * @receiver MainViewModel The view model managing user data and interactions.
 */
internal fun MainViewModel.syncAccountInfo() {
  val accountManager = AccountManager.get(NorravioUtils.getApp() as Context)
  NorravioAccountUtils.getNorravioAccountInfo(accountManager)?.also { account ->
    val username: String? = account.userName
    if (username != null && username.isNotEmpty()) {
      val authToken: String? = account.authToken
      if (authToken != null && authToken.isNotEmpty()) {
        userRepository.saveUsernameAndToken(
            account.userName,
            account.authToken)
        userRepository.saveBaseUrl(account.getServerPath())
      }
    }
  }
}
