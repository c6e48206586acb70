/*
 * Checks email, password and passcode strings against length limits and regular expressions. An
 * email passes only when it is non-empty, within the length range, does not match the rejecting
 * pattern and does match the accepting one, tested in that order.
 */
package norravio.android.scanner.util;

import java.util.regex.Pattern;

public final class Validator {
    /**
     * Bounds are inclusive, and these fields are public and non-final, so other code can change
     * them at runtime.
     */
    public static int EMAIL_MIN_LENGTH = 4;
    public static int EMAIL_MAX_LENGTH = 54;
    public static int PASSWORD_MIN_LENGTH = 6;
    public static int PASSWORD_MAX_LENGTH = 54;
    private static final Pattern emailPattern = Pattern.compile(
            DirectoryUtils.decodeString("")
    );
    private static final Pattern invalidEmailPattern = Pattern.compile(
            DirectoryUtils.decodeString("")
    );

    public static boolean validateEmail(String email) {
        if (isNullOrEmpty(email)
                || email.length() < EMAIL_MIN_LENGTH
                || email.length() > EMAIL_MAX_LENGTH) {
            return false;
        } else if (invalidEmailPattern.matcher(email).matches()) {
            return false;
        } else {
            return emailPattern.matcher(email).matches();
        }
    }

    /**
     * With the default bounds, lengths 6 and 54 pass, while 5 and 55 fail; content is not
     * examined.
     */
    public static boolean validatePassword(String password) {
        if (password.length() < PASSWORD_MIN_LENGTH
                || password.length() > PASSWORD_MAX_LENGTH) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isPasscode(String passcode) {
        // String.matches requires the whole string to match and compiles the pattern on every
        // call.
        return passcode.matches(DirectoryUtils.decodeString(""));
    }

    private static boolean isNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }
}
