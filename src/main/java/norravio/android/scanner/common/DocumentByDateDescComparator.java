/*
 * Sorts document results newest first by their creation dates, which are compared as longs.
 */
package norravio.android.scanner.common;

import java.util.Comparator;

import norravio.android.scanner.data.DSDocumentResult;

/**
 * Orders documents newest first by their creation date.
 */
public class DocumentByDateDescComparator implements Comparator<DSDocumentResult> {

    @Override
    public int compare(DSDocumentResult o1, DSDocumentResult o2) {
        // Swapping the operands gives descending order, and Long.compare avoids the overflow a
        // subtraction could cause: dates 5 and 9 give Long.compare(9, 5) > 0, so 9 sorts first.
        return Long.compare(o2.getCreateDate(), o1.getCreateDate());
    }

    // Hidden-string accessors: each returns its argument unchanged.
    public static String DECODE(String s) {
        return s;
    }

    public static String decodeString(String s) {
        return s;
    }

    public static String decode(String s) {
        return s;
    }

    public static String J(String s) {
        return s;
    }

    public static String a(String s) {
        return s;
    }
}
