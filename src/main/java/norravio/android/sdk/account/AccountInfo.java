package norravio.android.sdk.account;

/**
 * A cloud-drive account another app of the vendor keeps in the system's account manager: its
 * user name (the account's user data, else the account's name), token (the account's password)
 * and server address.
 */
public class AccountInfo {

    private final String name;
    private final String userId;
    private final String password;
    private final String serverUri;

    public AccountInfo(String name, String userId, String password, String serverUri) {
        this.name = name;
        this.userId = userId;
        this.password = password;
        this.serverUri = serverUri;
    }

    public String getUserName() {
        return userId != null && !userId.isEmpty() ? userId : name;
    }

    public String getAuthToken() {
        return password;
    }

    public String getServerPath() {
        return serverUri;
    }
}
