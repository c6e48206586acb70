package norravio.android.sdk.model;

/**
 * The body that checks whether an email can be signed up with: the server's captcha ticket
 * (custom_ticket, exp, sig, reusable, as text) or the captcha widget's ticket and randstr.
 */
public class VerifyEmailBody {

    private String email;
    private String custom_ticket;
    private String exp;
    private String sig;
    private String reusable;
    private String ticket;
    private String randstr;

    public VerifyEmailBody() {
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCustom_ticket() {
        return custom_ticket;
    }

    public void setCustom_ticket(String custom_ticket) {
        this.custom_ticket = custom_ticket;
    }

    public String getExp() {
        return exp;
    }

    public void setExp(String exp) {
        this.exp = exp;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }

    public String getReusable() {
        return reusable;
    }

    public void setReusable(String reusable) {
        this.reusable = reusable;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getRandstr() {
        return randstr;
    }

    public void setRandstr(String randstr) {
        this.randstr = randstr;
    }
}
