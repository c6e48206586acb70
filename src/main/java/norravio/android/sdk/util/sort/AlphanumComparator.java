/*
 * compare walks both strings chunk by chunk, where a chunk is a longest run of digits or of
 * non-digits found by chunkEnd. It returns at the first pair of chunks that differ. If every
 * compared chunk ties, the string with fewer characters left sorts first.
 */
package norravio.android.sdk.util.sort;

import java.util.Comparator;

/**
 * Orders names as people do: runs of digits compare by their value, so "file2" comes before
 * "file10"; other text compares case-insensitively.
 */
public class AlphanumComparator implements Comparator<String> {

    private static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    private static int chunkEnd(String s, int start) {
        boolean digit = isDigit(s.charAt(start));
        int i = start + 1;
        while (i < s.length() && isDigit(s.charAt(i)) == digit) {
            i++;
        }
        return i;
    }

    @Override
    public int compare(String s1, String s2) {
        int i1 = 0;
        int i2 = 0;
        while (i1 < s1.length() && i2 < s2.length()) {
            int e1 = chunkEnd(s1, i1);
            int e2 = chunkEnd(s2, i2);
            String c1 = s1.substring(i1, e1);
            String c2 = s2.substring(i2, e2);
            int result;
            if (isDigit(c1.charAt(0)) && isDigit(c2.charAt(0))) {
                // Leading zeros are dropped but the last digit is kept, so "007" becomes "7" and
                // "000" becomes "0". A shorter number is then smaller, so "2" comes before "10".
                // Numbers of equal length compare digit by digit, which needs no parsing and
                // cannot overflow. As a result "a007" and "a7" compare equal.
                String n1 = c1.replaceFirst("^0+(?=.)", "");
                String n2 = c2.replaceFirst("^0+(?=.)", "");
                result = n1.length() != n2.length()
                        ? Integer.compare(n1.length(), n2.length())
                        : n1.compareTo(n2);
            } else {
                // A digit chunk against a non-digit chunk also lands here. Ignoring case then puts
                // "Zeta" and "zeta" together.
                result = c1.compareToIgnoreCase(c2);
            }
            if (result != 0) {
                return result;
            }
            i1 = e1;
            i2 = e2;
        }
        // Take "file" against "file2": the first string runs out after "file", leaving 0 against 1
        // character, so "file" sorts first.
        return Integer.compare(s1.length() - i1, s2.length() - i2);
    }
}
