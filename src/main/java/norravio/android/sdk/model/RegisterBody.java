/*
 * Sign-up request body holding the user name, password, nick name, phone and sign-up phone code,
 * on top of the captcha proof fields it inherits from CaptchaTicketBody. Every field starts null
 * and is filled through setters.
 */
package norravio.android.sdk.model;

/**
 * The body of sign-up.
 */
public class RegisterBody extends CaptchaTicketBody {

    private String userName;
    private String password;
    private String nickName;
    private String phone;
    private String signUpPhoneCode;

    /**
     * Unlike LoginBody, which takes everything in its constructor, this body gets its own fields
     * and its captcha fields one by one through setters, so any field left unset stays null.
     */
    public RegisterBody() {
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSignUpPhoneCode() {
        return signUpPhoneCode;
    }

    public void setSignUpPhoneCode(String signUpPhoneCode) {
        this.signUpPhoneCode = signUpPhoneCode;
    }
}
