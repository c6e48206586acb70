package norravio.android.sdk.model;

import androidx.annotation.Nullable;

/**
 * What the sign-up form gathered, kept while the user verifies a phone: the account fields and
 * the captcha or verify-email answer whose ticket the phone step sends on.
 */
public class SignUpInfo {

    private final String email;
    private final String password;
    private final String nickname;
    @Nullable
    private final TencentCaptchaResponse captchaResponse;
    @Nullable
    private VerifyEmailResponse verifyEmailResponse;

    public SignUpInfo(String email, String password, String nickname,
                      @Nullable TencentCaptchaResponse captchaResponse,
                      @Nullable VerifyEmailResponse verifyEmailResponse) {
        this.email = email;
        this.password = password;
        this.nickname = nickname;
        this.captchaResponse = captchaResponse;
        this.verifyEmailResponse = verifyEmailResponse;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getNickname() {
        return nickname;
    }

    public TencentCaptchaResponse getCaptchaResponse() {
        return captchaResponse;
    }

    @Nullable
    public VerifyEmailResponse getVerifyEmailResponse() {
        return verifyEmailResponse;
    }

    /**
     * The verify-email ticket is good for one use only.
     */
    public void clearVerifyEmailRsp() {
        verifyEmailResponse = null;
    }
}
