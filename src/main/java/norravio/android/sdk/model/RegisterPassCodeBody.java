package norravio.android.sdk.model;

/**
 * The body that checks the code texted to a phone during sign-up.
 */
public class RegisterPassCodeBody {

    private String phone;
    private String passcode;

    public RegisterPassCodeBody(String phone, String passcode) {
        this.phone = phone;
        this.passcode = passcode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPasscode() {
        return passcode;
    }

    public void setPasscode(String passcode) {
        this.passcode = passcode;
    }
}
