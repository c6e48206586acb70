/*
 * Static helpers around the platform AccountManager for accounts of type "norravio.android":
 * registering an account with its token, reading the first account's stored user data and
 * password, fetching an auth token and removing all such accounts. Token fetching runs in two
 * stages: the manager hands back a future, and a private AsyncTask blocks on it off the main
 * thread, wraps the outcome in a result object and reports success or failure to the listener on
 * the main thread. The listener is called without null checks, so callers must pass one.
 */
package norravio.android.sdk.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;

public class NorravioAccountUtils {

  /**
   * Outcome of a token fetch; result holds one of two status strings that onPostExecute switches
   * on, so both places must keep exactly the same text.
   */
  private static class AuthTokenResult {

    private final String result;
    private final String authToken;
    private final String message;

    AuthTokenResult(String result, String authToken, String message) {
      this.result = result;
      this.authToken = authToken;
      this.message = message;
    }

    public String getResult() {
      return this.result;
    }

    public String getAuthToken() {
      return this.authToken;
    }

    public String getMessage() {
      return this.message;
    }
  }

  private static class GetAuthTokenTask extends AsyncTask<AccountManagerFuture<Bundle>, Void,
      AuthTokenResult> {

    OnGetAuthTokenListener listener;

    GetAuthTokenTask(OnGetAuthTokenListener listener) {
      this.listener = listener;
    }

    @Override
    protected AuthTokenResult doInBackground(AccountManagerFuture<Bundle>... futures) {
      try {
        AccountManagerFuture<Bundle> future = futures[0];
        // Blocks until the manager answers, hence doInBackground; only the three checked failures
        // below are turned into a failed result.
        Bundle result = future.getResult();
        String authToken = result.getString(AccountManager.KEY_AUTHTOKEN);
        return new AuthTokenResult("authtoken result succeed", authToken, null);
      } catch (OperationCanceledException e) {
        return new AuthTokenResult("authtoken result failed", null, e.getMessage());
      } catch (IOException e) {
        return new AuthTokenResult("authtoken result failed", null, e.getMessage());
      } catch (AuthenticatorException e) {
        return new AuthTokenResult("authtoken result failed", null, e.getMessage());
      }
    }

    @Override
    protected void onPostExecute(AuthTokenResult result) {
      super.onPostExecute(result);
      // Any other status string falls through to default, and then neither listener method is
      // called.
      switch (result.getResult()) {
        case "authtoken result succeed":
          listener.onGetAuthTokenSucceed(result.getAuthToken());
          break;
        case "authtoken result failed":
          listener.onGetAuthTokenFailed(result.getMessage());
          break;
        default: break;
      }
    }
  }

  public static Intent addAccountToAccountManager(AccountManager accountManager, String accountName,
      String accountType, String authTokenType, String authToken) {
    // The account's password and user data are left null; the token is stored under authTokenType,
    // and the same name, type and token are returned as extras in the Intent.
    Account account = new Account(accountName, accountType);
    // 添加Account到AccountManager
    accountManager.addAccountExplicitly(account, null, null);
    // 保存Account的AuthToken信息
    accountManager.setAuthToken(account, authTokenType, authToken);

    Intent intent = new Intent();

    intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, accountName);
    intent.putExtra(AccountManager.KEY_ACCOUNT_TYPE, accountType);
    intent.putExtra(AccountManager.KEY_AUTHTOKEN, authToken);

    return intent;
  }

  public static AccountInfo getNorravioAccountInfo(AccountManager accountManager) {
    // Only the first account of the type is read, even when more exist.
    Account[] accounts = accountManager.getAccountsByType("norravio.android");

    if (accounts.length == 0) {
      return null;
    }

    String userId = null;
    String password = null;
    String serverUri = null;

    try {
      userId = accountManager.getUserData(accounts[0], "key.ACCOUNT_MANAGER_USER_NAME");
      password = accountManager.getPassword(accounts[0]);
      serverUri = accountManager.getUserData(accounts[0], "key.ACCOUNT_MANAGER_SERVER_URI");
    } catch (SecurityException e) {
      // A denied read leaves the values null; a null or empty password then makes the method
      // return null.
      e.printStackTrace();
    }

    if (TextUtils.isEmpty(password)) {
      return null;
    }

    return new AccountInfo(accounts[0].name, userId, password, serverUri);
  }

  @SuppressLint("MissingPermission")
  public static void getNorravioAuthToken(AccountManager accountManager, String authTokenType, OnGetAuthTokenListener listener) {
    // Start is reported before the lookup, and with two or more accounts neither branch below
    // runs, so start is the only callback.
    listener.onGetAuthTokenStart();
    Account[] accounts = accountManager.getAccountsByType("norravio.android");
    if (accounts.length == 1) {
      NorravioAccountUtils.getNorravioAuthToken(accountManager, accounts[0], authTokenType, listener);
    } else if (accounts.length == 0) {
      listener.onGetAuthTokenFailed("no have available account");
    }
  }

  @SuppressLint("MissingPermission")
  public static void getNorravioAuthToken(AccountManager accountManager, Account account, String authTokenType, OnGetAuthTokenListener listener) {
    // notifyAuthFailure is false and no callback or handler is passed, so the result is only
    // reached through the future handed to the task.
    AccountManagerFuture<Bundle> future = accountManager.getAuthToken(account, authTokenType, null,
        false, null, null);

    new GetAuthTokenTask(listener).execute(future);
  }

  @SuppressLint("MissingPermission")
  public static void removeAccounts(AccountManager accountManager) {
    Account[] accounts = accountManager.getAccountsByType("norravio.android");
    for (Account account : accounts) {
      // Removal is started for each account with no callback, so the accounts may still exist when
      // this returns.
      accountManager.removeAccount(account, null, null);
    }
  }
}
