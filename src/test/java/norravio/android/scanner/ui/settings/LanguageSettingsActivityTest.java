/*
 * Robolectric test of the language screen, using the row and checked helpers from the filter test.
 * Clicking the current language starts nothing. Clicking another stores its locale through
 * LanguageUtil and restarts MainActivity in a new, cleared task. The JVM default locale and the
 * app configuration are then reset to US English, and a new screen must still come up in the
 * stored locale with that row checked. @After puts back the default locale so later tests are not
 * affected.
 */
package norravio.android.scanner.ui.settings;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.LocaleList;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import norravio.android.scanner.R;
import norravio.android.scanner.ui.main.MainActivity;
import norravio.android.sdk.util.LanguageUtil;

import static norravio.android.scanner.ui.settings.FilterSettingsActivityTest.checked;
import static norravio.android.scanner.ui.settings.FilterSettingsActivityTest.row;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Language: the choice is kept by LanguageUtil, the app restarts, and the next screens come up in it. */
@RunWith(RobolectricTestRunner.class)
public class LanguageSettingsActivityTest {
    /**
     * Captured when the test instance is built, before any step can change the default locale.
     */
    private final Locale before = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(before);
    }

    @Test
    public void chosenLanguageIsKeptAndAppliedToTheNextScreens() {
        Application app = RuntimeEnvironment.getApplication();
        LanguageSettingsActivity screen = Robolectric.buildActivity(LanguageSettingsActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rvSelectLanguage);
        assertTrue(checked(list, 1)); // system language English

        row(list, 1).performClick(); // the current one: nothing happens
        assertNull(shadowOf(screen).getNextStartedActivity());

        row(list, 0).performClick();
        // Row 0 stores simplified Chinese.
        assertEquals(Locale.SIMPLIFIED_CHINESE, LanguageUtil.getLanguage(app));
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Both flags must be set: the new task replaces the cleared one, so no screen in the old
        // language remains.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());

        // a fresh start: only the kept choice is left, the next screen applies it when attached
        Locale.setDefault(before);
        // Resetting the resources to US English removes everything but the stored choice, so a
        // Chinese locale on the next screen can only come from LanguageUtil.
        Configuration english = new Configuration(app.getResources().getConfiguration());
        english.setLocales(new LocaleList(Locale.US));
        app.getResources().updateConfiguration(english, app.getResources().getDisplayMetrics());
        LanguageSettingsActivity next = Robolectric.buildActivity(LanguageSettingsActivity.class).setup().get();
        assertEquals(Locale.SIMPLIFIED_CHINESE, next.getResources().getConfiguration().getLocales().get(0));
        RecyclerView nextList = next.findViewById(R.id.rvSelectLanguage);
        // The list also marks the stored language, not the system one.
        assertTrue(checked(nextList, 0));
        assertFalse(checked(nextList, 1));
    }
}
