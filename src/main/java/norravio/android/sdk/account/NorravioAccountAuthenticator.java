/*
 * Account authenticator that hands the Android account system an Intent for the class given at
 * construction whenever an account must be added or a token is missing. Both addAccount and
 * getAuthToken put that Intent under KEY_INTENT along with the authenticator response, so the
 * launched component can report back to AccountManager. getAuthToken first rejects unknown token
 * types, then returns a cached token when one exists. The editing, confirming and updating hooks
 * return null, and hasFeatures answers false.
 */
package norravio.android.sdk.account;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class NorravioAccountAuthenticator<T> extends AbstractAccountAuthenticator{

    private Context mContext;
    /**
     * The component launched by addAccount and getAuthToken; each Intent is built from it together
     * with mContext.
     */
    private Class<T> mCls;

    public NorravioAccountAuthenticator(Context context, Class<T> cls) {
        super(context);
        mContext = context;
        mCls = cls;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse accountAuthenticatorResponse, String s) {
        return null;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse accountAuthenticatorResponse, String accountType, String authTokenType, String[] strings, Bundle bundle) {
        //添加坚果云账号
        final Intent intent = new Intent(mContext, mCls);
        // Extras use plain string keys that the launched class must read by the same names.
        // IS_ADDING_NEW_ACCOUNT marks this path apart from token renewal, which leaves it unset.
        intent.putExtra("ACCOUNT_TYPE", accountType);
        intent.putExtra("AUTH_TYPE", authTokenType);
        intent.putExtra("IS_ADDING_NEW_ACCOUNT", true);
        // Carrying the response lets the launched component return its result to the caller
        // waiting on AccountManager.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, accountAuthenticatorResponse);
        Bundle result = new Bundle();
        result.putParcelable(AccountManager.KEY_INTENT, intent);
        return result;
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, Bundle bundle) {
        return null;
    }

    /**
     * 获取登录凭证
     * @param authTokenType "Read only" 只读权限 & "Full access" 写权限
     */
    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String authTokenType, Bundle bundle){
        //验证传入的权限类型是否有效
        if (!authTokenType.equals("Read only")
                && !authTokenType.equals("Full access")) {
            // Unknown types, for example "Admin", come back as an error-message bundle instead of
            // launching sign-in.
            final Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ERROR_MESSAGE, "invalid authTokenType");
            return result;
        }

        //如果有已经存在的登录凭证则直接返回
        final AccountManager am = AccountManager.get(mContext);
        // peekAuthToken only reads the token cached by AccountManager; an empty or null result
        // falls through to sign-in.
        final String authToken = am.peekAuthToken(account, authTokenType);
        if (!TextUtils.isEmpty(authToken)) {
            final Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, authToken);
            return result;
        }

        //如果没有登录凭证，那么需要重新登录获取凭证
        final Intent intent = new Intent(mContext, mCls);
        // Unlike addAccount, this path passes ACCOUNT_NAME so the launched component can
        // re-authenticate the existing account.
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, accountAuthenticatorResponse);
        intent.putExtra("ACCOUNT_TYPE", account.type);
        intent.putExtra("AUTH_TYPE", authTokenType);
        intent.putExtra("ACCOUNT_NAME",account.name);

        final Bundle bundle2 = new Bundle();
        bundle2.putParcelable(AccountManager.KEY_INTENT, intent);
        return bundle2;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        if ("Full access".equals(authTokenType)) {
            return "Full access to an Norravio account";
        } else if ("Read only".equals(authTokenType)) {
            return "Read only access to an Norravio account";
        } else {
            // Unrecognised types still get a label; for example "Sync" becomes "Sync (Label)".
            return authTokenType + " (Label)";
        }
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String s, Bundle bundle) {
        return null;
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse accountAuthenticatorResponse, Account account, String[] strings) {
        final Bundle result = new Bundle();
        // Reports no features for any account, whatever features are asked for.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }
}
