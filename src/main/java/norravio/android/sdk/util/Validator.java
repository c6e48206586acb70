package norravio.android.sdk.util;

/**
 * Checks the sign-in and sign-up fields before they are sent.
 */
public final class Validator {

    public static final int EMAIL_MIN_LENGTH = 4;
    public static final int EMAIL_MAX_LENGTH = 54;
    public static final int PASSWORD_MIN_LENGTH = 6;
    public static final int PASSWORD_MAX_LENGTH = 54;

    private Validator() {
    }

    public static boolean validateEmail(String email) {
        return email != null
                && email.length() >= EMAIL_MIN_LENGTH
                && email.length() <= EMAIL_MAX_LENGTH
                && StringUtils.isEmailAddr(email);
    }

    public static boolean validatePassword(String password) {
        return password != null
                && password.length() >= PASSWORD_MIN_LENGTH
                && password.length() <= PASSWORD_MAX_LENGTH;
    }

    /**
     * A code texted or shown by an authenticator: digits only.
     */
    public static boolean isPasscode(String passcode) {
        return passcode != null && passcode.matches("\\d{4,8}");
    }

    public static boolean isChinesePhone(String phone) {
        return StringUtils.isValidChineseCellPhoneNum(phone);
    }

    /**
     * @param countryCode the calling code with its '+', e.g. "+44"
     */
    public static boolean isInternationalPhone(String countryCode, String phone) {
        return StringUtils.isValidInternationalPhoneNum(countryCode + phone);
    }
}
