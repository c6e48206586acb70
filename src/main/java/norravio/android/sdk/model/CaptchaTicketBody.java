package norravio.android.sdk.model;

/**
 * The captcha proof a sign-in or sign-up call carries: either the captcha widget's ticket and
 * randStr, or the server's reusable ticket (customTicket, exp, sig, reusable).
 */
public class CaptchaTicketBody {

    private String ticket;
    private String randStr;
    private String customTicket;
    private Boolean reusable;
    private Long exp;
    private String sig;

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

    public String getCustomTicket() {
        return customTicket;
    }

    public void setCustomTicket(String customTicket) {
        this.customTicket = customTicket;
    }

    public Boolean getReusable() {
        return reusable;
    }

    public void setReusable(Boolean reusable) {
        this.reusable = reusable;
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
}
