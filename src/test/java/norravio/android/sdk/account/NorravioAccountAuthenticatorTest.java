/*
 * Checks the account authenticator, which hands out stored tokens and otherwise points to the
 * login screen. For an account that the AccountManager does not yet know, a token request returns
 * an intent to WelcomeActivity with the account name. After the account is added with a "Full
 * access" token, the same request returns that token and the account type. A request for any other
 * token type returns an error message. addAccount returns the login intent as well.
 */
package norravio.android.sdk.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import norravio.android.sdk.ui.welcome.WelcomeActivity;

/** The system-account authenticator as ScannerAuthenticatorService binds it (login screen WelcomeActivity). */
@RunWith(RobolectricTestRunner.class)
public class NorravioAccountAuthenticatorTest {

    private static final String TYPE = "norravio.android.scanner"; // res/xml/authenticator.xml

    @Test
    public void storedTokenIsReturnedElseTheLoginScreenAndUnknownTokenTypesAreRefused() {
        Application app = RuntimeEnvironment.getApplication();
        NorravioAccountAuthenticator<WelcomeActivity> authenticator =
                new NorravioAccountAuthenticator<>(app, WelcomeActivity.class);
        // Robolectric's AccountManager keeps accounts in memory for this test, so adding one below
        // changes what later calls see.
        AccountManager am = AccountManager.get(app);
        Account account = new Account("ann@example.com", TYPE);

        // The response argument can be null here because the result comes back directly as the
        // returned bundle.
        Intent login = authenticator.getAuthToken(null, account, "Full access", null)
                .getParcelable(AccountManager.KEY_INTENT);
        assertEquals(WelcomeActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("ann@example.com", login.getStringExtra("ACCOUNT_NAME"));

        // The order matters: this same call returned the login intent before the account and its
        // "Full access" token were stored.
        NorravioAccountUtils.addAccountToAccountManager(am, account.name, TYPE, "Full access", "tok-1");
        Bundle token = authenticator.getAuthToken(null, account, "Full access", null);
        assertEquals("tok-1", token.getString(AccountManager.KEY_AUTHTOKEN));
        assertEquals(TYPE, token.getString(AccountManager.KEY_ACCOUNT_TYPE));

        // An auth token type other than "Full access" gets an error message instead of a token or
        // a login intent.
        assertNotNull(authenticator.getAuthToken(null, account, "other", null)
                .getString(AccountManager.KEY_ERROR_MESSAGE));
        Intent add = authenticator.addAccount(null, TYPE, "Full access", null, null)
                .getParcelable(AccountManager.KEY_INTENT);
        assertEquals(WelcomeActivity.class.getName(), add.getComponent().getClassName());
    }
}
