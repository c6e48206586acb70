package norravio.android.sdk.model;

/**
 * The body of the sign-in call: the credentials, an optional two-factor passcode, and either
 * the server's reusable captcha ticket (customTicket, exp, sig, reusable) or the captcha
 * widget's ticket and randStr.
 */
public class LoginBody {

    private String email;
    private String password;
    private String passcode;
    private String customTicket;
    private Long exp;
    private String sig;
    private Boolean reusable;
    private String ticket;
    private String randStr;

    public LoginBody(String email, String password, String passcode, String customTicket, Long exp, String sig, Boolean reusable, String ticket, String randStr) {
        this.email = email;
        this.password = password;
        this.passcode = passcode;
        this.customTicket = customTicket;
        this.exp = exp;
        this.sig = sig;
        this.reusable = reusable;
        this.ticket = ticket;
        this.randStr = randStr;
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

    public String getCustomTicket() {
        return customTicket;
    }

    public void setCustomTicket(String customTicket) {
        this.customTicket = customTicket;
    }

    public Long getExp() {
        return exp;
    }

    public void setExp(Long exp) {
        this.exp = exp;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public Boolean getReusable() {
        return reusable;
    }

    public void setReusable(Boolean reusable) {
        this.reusable = reusable;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getRandStr() {
        return randStr;
    }

    public void setRandStr(String randStr) {
        this.randStr = randStr;
    }
}
