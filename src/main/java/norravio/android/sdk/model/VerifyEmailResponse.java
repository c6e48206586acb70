package norravio.android.sdk.model;

/**
 * The answer of verifyEmailV2: whether the email is still free, whether sign-up needs a phone,
 * and a ticket (a JSON text with custom_ticket, reusable, exp, sig) for the next step.
 */
public class VerifyEmailResponse {

    private boolean notReg;
    private boolean needPhone;
    private String ticket;

    public VerifyEmailResponse() {
    }

    public boolean isNotReg() {
        return notReg;
    }

    public void setNotReg(boolean notReg) {
        this.notReg = notReg;
    }

    public boolean isNeedPhone() {
        return needPhone;
    }

    public void setNeedPhone(boolean needPhone) {
        this.needPhone = needPhone;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }
}
