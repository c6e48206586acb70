/*
 * Uses the instance from getInstance, cleared by removeAll before each test, to check that
 * incomplete logins are refused without being stored, and that a crash report can be saved, read
 * back, and then cleared by saving null.
 */
package norravio.android.scanner.data;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Login and the crash report kept by {@link UserInfoRepository}. Its preference keys are hidden (""), so
 * every value shares one key: only what holds under that is checked.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoRepositoryTest {
    private UserInfoRepository repository;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        repository = UserInfoRepository.getInstance(app);
        repository.removeAll();
    }

    @Test
    public void loginWithoutUsernameOrTokenIsRefused() {
        // Each pair lacks one part, first an empty user name and then a null token; both must
        // throw IllegalArgumentException.
        for (String[] pair : new String[][]{{"", "token"}, {"someone", null}}) {
            try {
                repository.saveUsernameAndToken(pair[0], pair[1]);
                fail("accepted " + pair[0] + "/" + pair[1]);
            } catch (IllegalArgumentException expected) {
                // After the refused save, the repository still needs login.
                assertTrue(repository.needLogin());
            }
        }
    }

    @Test
    public void crashReportRoundTrip() {
        assertNull(repository.getCrashReport());
        CrashReport report = new CrashReport("1.0", "phone", "35", "now", "main", "at x.y(z)");
        repository.saveCrashReport(report);
        // Equality here rests on CrashReport's equals, so a report with a field lost on the way
        // would fail.
        assertEquals(report, repository.getCrashReport());
        // Saving null clears the stored report, so the next read gives null again.
        repository.saveCrashReport(null);
        assertNull(repository.getCrashReport());
    }
}
