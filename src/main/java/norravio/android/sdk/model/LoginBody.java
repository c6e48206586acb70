package norravio.android.sdk.model;

/**
 * The body of the sign-in call: the credentials, an optional two-factor passcode, and either
 * the server's reusable captcha ticket (customTicket, exp, sig, reusable) or the captcha
 * widget's ticket and randStr.
 */
public class LoginBody extends CaptchaTicketBody {

    private String email;
    private String password;
    private String passcode;

    public LoginBody(String email, String password, String passcode, String customTicket, Long exp, String sig, Boolean reusable, String ticket, String randStr) {
        this.email = email;
        this.password = password;
        this.passcode = passcode;
        setCustomTicket(customTicket);
        setExp(exp);
        setSig(sig);
        setReusable(reusable);
        setTicket(ticket);
        setRandStr(randStr);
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

    public String getPasscode() {
        return passcode;
    }

    public void setPasscode(String passcode) {
        this.passcode = passcode;
    }
}
