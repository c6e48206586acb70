/*
 * A bound service that exposes an account authenticator. onCreate builds a
 * NorravioAccountAuthenticator tied to WelcomeActivity, and onBind hands out that authenticator's
 * binder.
 */
package norravio.android.scanner.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import norravio.android.sdk.account.NorravioAccountAuthenticator
import norravio.android.sdk.ui.welcome.WelcomeActivity

class ScannerAuthenticatorService : Service() {
    private lateinit var accountAuthenticator: NorravioAccountAuthenticator<WelcomeActivity>
    override fun onCreate() {
        super.onCreate()
        accountAuthenticator = NorravioAccountAuthenticator(
            this,
            WelcomeActivity::class.java
        )
    }

    /**
     * This relies on onCreate running before onBind, as the Service lifecycle ensures. Otherwise
     * the lateinit field would throw when read.
     */
    override fun onBind(intent: Intent): IBinder {
        return accountAuthenticator.iBinder
    }
}
