/*
 * Checks summons handling. BaiduOcrManager.computeSummon turns an OCR result built by recognised
 * into a Summon and removes the lines it used. SummonUtils.addCalendar refuses a missing summons,
 * or one without a time, before touching the content resolver.
 */
package norravio.android.scanner.lawyer.utils;

import android.app.Application;
import android.content.ContentResolver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import norravio.android.scanner.App;
import norravio.android.scanner.lawyer.model.Summon;
import norravio.android.scanner.lawyer.model.ocr.ServerSummonsResult;
import norravio.android.scanner.lawyer.utils.ocr.BaiduOcrManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SummonRecognitionTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        App.context = app; // what App.onCreate sets
    }

    /**
     * Builds the OCR result shape the recogniser reads: one words entry per line, in order, with
     * words_result_num set to the line count, which is 0 when no lines are given.
     */
    private static ServerSummonsResult recognised(String... lines) {
        ServerSummonsResult result = new ServerSummonsResult();
        result.words_result = new ArrayList<>();
        for (String line : lines) {
            ServerSummonsResult.ServerSummons w = new ServerSummonsResult.ServerSummons();
            w.words = line;
            result.words_result.add(w);
        }
        result.words_result_num = lines.length;
        return result;
    }

    @Test
    public void summonsFieldsFillFromRecognisedLines() {
        // the labels the fields are found by are hidden: the first line (single characters joined) is the court
        ServerSummonsResult result = recognised("C", "o", "u", "r", "t", "Hearing of the case", "Room 4");
        // computeSummon changes the result it is given, which the check on the remaining lines
        // relies on.
        Summon summon = BaiduOcrManager.get().computeSummon(result);
        assertNotNull(summon);
        assertEquals("Court", summon.name);
        // available() is true even though no time was read, as the zero timestamp shows.
        assertTrue(summon.available());
        assertEquals(0L, summon.timestamp);
        // the lines taken for fields leave the result
        List<String> left = new ArrayList<>();
        for (ServerSummonsResult.ServerSummons w : result.words_result) left.add(w.words);
        assertEquals(Arrays.asList("Hearing of the case", "Room 4"), left);
    }

    @Test
    public void nothingRecognisedGivesNoSummons() {
        // Zero lines give null rather than an empty Summon.
        assertNull(BaiduOcrManager.get().computeSummon(recognised()));
    }

    @Test
    public void reminderNeedsTheSummonsTimeAndACalendar() {
        // The shadow resolver records inserts, so the test can count what addCalendar wrote.
        ShadowContentResolver resolver = shadowOf(app.getContentResolver());
        Summon summon = new Summon();
        summon.name = "Court";
        assertFalse(SummonUtils.get().addCalendar(null));
        // A new Summon has timestamp 0; with that, addCalendar returns false before any insert.
        assertFalse(SummonUtils.get().addCalendar(summon));
        assertTrue(resolver.getInsertStatements().isEmpty());

        // with a time the calendar account is looked for, then made; the phone's calendar (columns hidden) gives no id
        summon.timestamp = 1660615200000L;
        assertFalse(SummonUtils.get().addCalendar(summon));
        // Only one insert happens, and with no calendar id no event follows, so isAdded stays
        // false.
        assertEquals(1, resolver.getInsertStatements().size());
        assertFalse(summon.isAdded);
    }
}
