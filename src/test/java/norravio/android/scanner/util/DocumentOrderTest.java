/*
 * Plain JUnit tests with no Robolectric. One sorts documents with DocumentByDateDescComparator,
 * newest first. The other checks that DateUtils truncates a timestamp to the local midnight of its
 * day.
 */
package norravio.android.scanner.util;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import norravio.android.scanner.common.DocumentByDateDescComparator;
import norravio.android.scanner.data.DSDocumentResult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Documents are listed newest first and grouped under the local day they were made. */
public class DocumentOrderTest {

    @Test
    public void documentsSortNewestFirst() {
        // Create dates 1000, 3000 and 2000 are given out of order, so the sort must move every
        // element.
        List<DSDocumentResult> results = new ArrayList<>(Arrays.asList(doc("old", 1000L), doc("new", 3000L), doc("mid", 2000L)));
        Collections.sort(results, new DocumentByDateDescComparator());
        assertEquals("new", results.get(0).getName());
        assertEquals("mid", results.get(1).getName());
        assertEquals("old", results.get(2).getName());
    }

    @Test
    public void dayKeyIsLocalMidnight() {
        // Calendar.set leaves the current milliseconds in place, so morning and night keep them
        // and the truncation must drop them. midnight clears them explicitly.
        Calendar morning = Calendar.getInstance();
        morning.set(2024, Calendar.MARCH, 5, 0, 0, 1);
        Calendar night = Calendar.getInstance();
        night.set(2024, Calendar.MARCH, 5, 23, 59, 59);
        Calendar midnight = Calendar.getInstance();
        midnight.set(2024, Calendar.MARCH, 5, 0, 0, 0);
        midnight.set(Calendar.MILLISECOND, 0);

        assertEquals(midnight.getTimeInMillis(), DateUtils.accurateToDay(morning.getTimeInMillis()));
        assertEquals(midnight.getTimeInMillis(), DateUtils.accurateToDay(night.getTimeInMillis()));
        // Two seconds after 23:59:59 falls on the next day, so the day keys must differ.
        assertNotEquals(DateUtils.accurateToDay(night.getTimeInMillis()),
                DateUtils.accurateToDay(night.getTimeInMillis() + 2000L));
        // One millisecond before today's start belongs to yesterday, so it truncates to
        // yesterday's start.
        assertEquals(DateUtils.getYesterdayStartTime(), DateUtils.accurateToDay(DateUtils.getTodayStartTime() - 1L));
    }

    private static DSDocumentResult doc(String name, long createDate) {
        DSDocumentResult result = new DSDocumentResult();
        result.setName(name);
        result.setCreateDate(createDate);
        return result;
    }
}
