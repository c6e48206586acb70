package norravio.android.sdk.model;

/**
 * The body that asks the server to text a two-factor sign-in code again.
 */
public class TfSmsBody {

    private String email;
    private String password;

    public TfSmsBody(String email, String password) {
        this.email = email;
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
