/*
 * Static helpers for text and bytes: emptiness checks, byte-size formatting, MD5 hex digests,
 * UTF-8 and Base64 conversion, UUID byte packing, shortening, regex-based format checks and random
 * strings. The conversion helpers chain together: strings become UTF-8 bytes, which become Base64,
 * and decoding runs the same path backwards. Along that chain, null or empty input yields null
 * rather than an exception. Charset errors are rethrown as the unchecked FatalException. The only
 * shared state is one SecureRandom, used by randomString.
 */
package norravio.android.sdk.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Pattern;

import norravio.android.sdk.exception.FatalException;
import norravio.android.sdk.internal.Base64Coder;

import org.apache.commons.codec.binary.Base64;

public final class StringUtils {

    public static final String ASCII = "ASCII";
    public static final String ISO_8859_1 = "ISO-8859-1";
    public static final String US_ASCII = "US-ASCII";
    public static final String UTF_8 = "UTF-8";
    
    public static boolean isEmpty(CharSequence charSequence) {
        return charSequence == null || charSequence.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence charSequence) {
        return !isEmpty(charSequence);
    }

    /**
     * The 62-character alphabet from which randomString picks each character.
     */
    private static final String AB = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static SecureRandom rnd = new SecureRandom();
    private static final Pattern EMAIL_PATTERN =Pattern.compile("^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9][a-zA-Z0-9.-]*\\.[a-zA-Z]{2,}$");
    /**
     * Exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits; "13800000000"
     * matches.
     */
    private static final Pattern CHINESE_CELL_PHONE_NUM_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Used with matches(), so the whole string must be a plus sign followed by 3 to 18 digits.
     */
    private static final Pattern INTERNATIONAL_PHONE_NUM_PATTERN = Pattern.compile("\\+[0-9]{3,18}");
    

    /**
     * Uses binary units, where each step is 1024.
     */
    public static String readableFileSize(long size) {
        return humanReadableByteCount(size, false);
    }

    /**
     * Example: bytes 1536 and unit 1024 give log ratio 1.06, so exp is 1, the prefix is 'K' and
     * the output is "1.5 KB". Negative sizes take the early branch, so -5 gives "-5 B".
     */
    private static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit)
            return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        // exp is at least 1 here because bytes is at least unit, so exp - 1 is a valid index.
        char pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1);
        // The default locale may print a comma as the decimal separator.
        return String.format(Locale.getDefault(), "%.1f %sB", bytes
                / Math.pow(unit, exp), pre);
    }

    /**
     * Returns true if the name contains a backslash, slash, colon, question mark, double quote,
     * angle bracket, pipe or asterisk, or the full-width colon or question mark.
     */
    public static boolean invalidFileName(String fileName) {
        return fileName.matches(".*[\\\\/:?：？\"<>|*].*");
    }

    /**
     * Packs the same 16 big-endian bytes as uuidToBytes, then encodes them with Base64Coder.
     */
    public static String uuidToString(UUID uuid) {
        long l1 = uuid.getMostSignificantBits();
        long l2 = uuid.getLeastSignificantBits();
        byte[] b = new byte[16];
        ByteBuffer buf = ByteBuffer.wrap(b);
        buf.putLong(l1);
        buf.putLong(l2);
        return Base64Coder.encode(b);
    }

    /**
     * Yields 32 lowercase hex characters, or "" for null or empty input and for any digest
     * failure.
     */
    public static String md5(String str) {
        if (TextUtils.isEmpty(str))
            return "";
        String result = "";

        byte[] digest;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            digest = md5.digest(str.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            return result;
        }

        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking turns the signed byte into 0 to 255, so -1 becomes 255 and prints "ff".
            int integer = b & 0x000000FF;
            // Pads values below 16 so that each byte gives two characters: 0x0a prints as "0a".
            if (integer < 0x00000010) {
                sb.append("0");
            }
            sb.append(Integer.toHexString(integer));
        }
        return sb.toString();

    }
    
    
    private static byte[] getBytes(String str, String charset) {
        try {
            return str.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            throw new FatalException(e);
        }
    }

    private static String fromBytes(byte[] bytes, String charset) {
        return fromBytes(bytes, 0, bytes.length, charset);
    }

    private static String fromBytes(byte[] bytes, int offset, int len, String charset) {
        try {
            return new String(bytes, offset, len, charset);
        } catch (UnsupportedEncodingException e) {
            throw new FatalException(e);
        }
    }

    /**
     * Null or empty input gives null, not an empty array.
     */
    public static byte[] stringToUTF8Bytes(String str) {
        return isNullOrEmpty(str) ? null : getBytes(str, UTF_8);
    }

    public static String utf8BytesToString(byte[] bytes) {
        return utf8BytesToString(bytes, 0, bytes == null ? 0 : bytes.length);
    }

    /**
     * A null or empty array gives null, whatever offset and len are.
     */
    public static String utf8BytesToString(byte[] bytes, int offset, int len) {
        return (bytes == null || bytes.length == 0) ? null : fromBytes(bytes, offset, len, UTF_8);
    }

    public static byte[] decodeBase64ToBytes(String str) {
        return Base64.decodeBase64(stringToUTF8Bytes(str));
    }

    /**
     * Passing false as the second argument requests output without line breaks.
     */
    public static String bytesToBase64String(byte[] bytes) {
        return (bytes == null || bytes.length == 0) ? null : fromBytes(
                Base64.encodeBase64(bytes, false), UTF_8);    
    }

    public static String bytesToURLSafeBase64String(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        byte[] base64bytes = Base64.encodeBase64(bytes, false);
        // Swaps '+' for '-' and '/' for '_' to give the URL-safe alphabet; '=' padding is kept.
        for (int i = 0; i < base64bytes.length; i++) {
            if (base64bytes[i] == '+') {
                base64bytes[i] = '-';
            }
            if (base64bytes[i] == '/') {
                base64bytes[i] = '_';
            }
        }
        return fromBytes(base64bytes, UTF_8);
    }

    
    public static String bytesToURLSafeBase64NoPadString(byte[] bytes) {
        String sign = bytesToURLSafeBase64String(bytes);
        int len = sign.length();
        // Walks back past trailing '=' characters; one input byte encodes to "AA==", which becomes
        // "AA".
        for (; len > 0 && sign.charAt(len - 1) == '='; len--) {
        }
        return sign.substring(0, len);
    }

    
    /**
     * Keeps equal-sized head and tail pieces around "...". With 12 chars and expectedLen 9, fnlen
     * is 3, giving "abc...jkl". An even expectedLen such as 10 also gives fnlen 3, so the result
     * is one char shorter than requested.
     */
    public static String shortenString(String toBeShorten, int expectedLen) {
        if (toBeShorten.length() <= expectedLen) {
            return toBeShorten;
        }
        final String omission = "...";
        // When expectedLen is 4 or less, there is no room for the omission plus one char on each
        // side, so the string is simply cut.
        if (omission.length() + 1 >= expectedLen) {
            return toBeShorten.substring(0, expectedLen);
        }
        StringBuilder sb = new StringBuilder(expectedLen);
        int fnlen = (expectedLen - omission.length()) / 2;
        return sb.append(toBeShorten, 0, fnlen).append(omission)
                .append(toBeShorten, toBeShorten.length() - fnlen, toBeShorten.length()).toString();
    }
    
    
    /**
     * Converts the bytes of a UUID to a byte array.
     * 
     * @param uuid the UUID to convert.
     * @return a 16-byte array representing the bytes of a UUID.
     */
    public static byte[] uuidToBytes(UUID uuid) {
        // ByteBuffer writes big-endian by default, so the most significant byte lands at index 0.
        long l1 = uuid.getMostSignificantBits();
        long l2 = uuid.getLeastSignificantBits();
        byte[] b = new byte[16];
        ByteBuffer buf = ByteBuffer.wrap(b);
        buf.putLong(l1);
        buf.putLong(l2);
        return b;
    }
    

    public static boolean isEmailAddr(String addr) {
        // Addresses longer than 54 chars are rejected before the regex runs.
        if (isNullOrEmpty(addr) || addr.length() > 54)
            return false;
        return EMAIL_PATTERN.matcher(addr).matches();
    }
    
    
    public static boolean isValidChineseCellPhoneNum(String symbol) {
        if (isNullOrEmpty(symbol))
            return false;
        return CHINESE_CELL_PHONE_NUM_PATTERN.matcher(symbol).matches();
    }
    
    public static boolean isValidInternationalPhoneNum(String symbol) {
        if (isNullOrEmpty(symbol))
            return false;
        return INTERNATIONAL_PHONE_NUM_PATTERN.matcher(symbol).matches();
    }
    
 
    
    public static String encodeToBase64String(String input) {
        return bytesToBase64String(stringToUTF8Bytes(input));
    }
    
    public static String decodeBase64ToString(String input) {
        String str = utf8BytesToString(decodeBase64ToBytes(input));
        // Input that decodes to null or to an empty string fails this check; the message includes
        // the original input.
        Preconditions.checkArgument(!isNullOrEmpty(str), "decode base64 string failed: " + input);
        return str;
    }

    /**
     * Each character is drawn independently from AB; a len of 0 gives "".
     */
    public static String randomString(int len) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++)
            sb.append(AB.charAt(rnd.nextInt(AB.length())));
        return sb.toString();
    }
    
    
    
    
    public static String extractDigitsFromString(String input) {
        // Removes every run of non-digit characters, so "+86 138-0000" becomes "861380000".
        return input.replaceAll("\\D+","");
    }

    /**
     * Test whether is <code>null</code> or {@link String#isEmpty() empty}.
     * 
     * @param string the string to check.
     * @return {@code true} if the specified string is null or empty.
     */
    private static boolean isNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }
}
