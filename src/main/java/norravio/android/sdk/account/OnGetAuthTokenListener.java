/*
 * Callbacks for an auth token fetch: started, succeeded with the token, or failed with a reason.
 */
package norravio.android.sdk.account;

/**
 * 获取登录凭据回调接口
 */
public interface OnGetAuthTokenListener {

    void onGetAuthTokenStart();

    void onGetAuthTokenSucceed(String authToken);

    void onGetAuthTokenFailed(String reason);

}
