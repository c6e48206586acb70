/*
 * Checks CommonUtils' date rules in the local time zone: which instants count as today, day counts
 * from now, formatting and parsing of date text, and MD5 text.
 */
package norravio.android.scanner.lawyer.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
    /**
     * 3,600,000 milliseconds.
     */
    private static final long HOUR = 60L * 60 * 1000;

    @Test
    public void todayRules() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // This is local midnight at the start of today; adding one day gives the next midnight.
        long start = c.getTimeInMillis();
        c.add(Calendar.DAY_OF_MONTH, 1);
        long tomorrow = c.getTimeInMillis();

        // Today is the half-open range [start, tomorrow): start and tomorrow - 1 fall in it, while
        // tomorrow and start - 1 do not.
        assertTrue(CommonUtils.withinToday(start));
        assertTrue(CommonUtils.withinToday(tomorrow - 1));
        assertFalse(CommonUtils.withinToday(tomorrow));
        assertFalse(CommonUtils.withinToday(start - 1));
        assertFalse(CommonUtils.isPassedToday(tomorrow - 1));
        // isPassedToday turns true exactly at the next midnight.
        assertTrue(CommonUtils.isPassedToday(tomorrow));

        long now = System.currentTimeMillis();
        // Both results fit whole 24-hour spans cut toward zero: 50/24 ≈ 2.08 gives 2, and −25/24 ≈
        // −1.04 gives −1. A count of calendar dates could give 3 late in the evening.
        assertEquals(2, CommonUtils.daysBetweenNow(new Date(now + 50 * HOUR)));
        assertEquals(-1, CommonUtils.daysBetweenNow(new Date(now - 25 * HOUR)));
    }

    @Test
    public void datesReadBackAsWritten() {
        Calendar c = Calendar.getInstance();
        c.set(2022, Calendar.AUGUST, 16, 9, 5, 7);
        // Milliseconds are zeroed because the text keeps only seconds; without this the parsed
        // value below would differ.
        c.set(Calendar.MILLISECOND, 0);
        String text = CommonUtils.formatYMD_HMS(c.getTimeInMillis());
        assertEquals("2022-08-16 09:05:07", text);
        assertEquals(c.getTimeInMillis(), CommonUtils.parseDate(text).getTime());
        assertEquals("09:05", CommonUtils.formatHour(c.getTimeInMillis()));
        // Text in another layout gives null, not an exception.
        assertNull(CommonUtils.parseDate("16/08/2022"));
    }

    @Test
    public void md5IsLowerHex() {
        // The hash is expected as 32 lowercase hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CommonUtils.md5("abc"));
    }
}
