package norravio.android.sdk.model;

/**
 * Tells whether the user must solve the captcha widget; if not, the server's own ticket
 * (customTicket, exp, sig) is sent instead, and may be sent again while reusable.
 */
public class TencentCaptchaResponse {

    private boolean needRealCaptcha;
    private boolean reusable;
    private String customTicket;
    private long exp;
    private String sig;

    public TencentCaptchaResponse() {
    }

    public boolean isNeedRealCaptcha() {
        return needRealCaptcha;
    }

    public void setNeedRealCaptcha(boolean needRealCaptcha) {
        this.needRealCaptcha = needRealCaptcha;
    }

    public boolean isReusable() {
        return reusable;
    }

    public void setReusable(boolean reusable) {
        this.reusable = reusable;
    }

    public String getCustomTicket() {
        return customTicket;
    }

    public void setCustomTicket(String customTicket) {
        this.customTicket = customTicket;
    }

    public long getExp() {
        return exp;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
    }
}
