package norravio.android.sdk.model;

/**
 * The body that asks the server to text a sign-up code to a phone (country code included).
 */
public class RegisterPhoneBody extends CaptchaTicketBody {

    private String phone;

    public RegisterPhoneBody() {
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
