/*
 * Plain bean for the server's fallback captcha ticket, with a no-argument constructor and a getter
 * and setter per field. The accessor names keep the underscore of the field, e.g.
 * getCustom_ticket.
 */
package norravio.android.sdk.model;

/**
 * A fallback captcha ticket issued by the server without a captcha widget.
 */
public class CaptchaResponse {

    private String custom_ticket;
    /**
     * exp and reusable are strings here, while CaptchaTicketBody types them Long and Boolean, so
     * copying them into a ticket body needs a conversion.
     */
    private String exp;
    private String sig;
    private String reusable;

    public CaptchaResponse() {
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
}
