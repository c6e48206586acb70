package norravio.android.sdk.model;

/**
 * The answer of sign-in, sign-up and WeChat sign-in: the user name and token of the
 * account, or only the union id of a WeChat account that no account is bound to yet.
 */
public class VerifyResult {

    private String userName;
    private String token;
    private String unionid;
    private String uid;

    public VerifyResult() {
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
