/*
 * Feeds one exception straight to DSUncaughtExceptionHandler. It checks that the handler saves a
 * CrashReport through UserInfoRepository, with the thread's name and a stack trace that holds the
 * message. It also checks that the same exception is passed on once to the handler given as the
 * second argument.
 */
package norravio.android.scanner.exception;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import norravio.android.scanner.data.CrashReport;
import norravio.android.scanner.data.UserInfoRepository;
import com.elvishew.xlog.XLog;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class DSUncaughtExceptionHandlerTest {

    @Test
    public void crashIsStoredThenHandedToTheStockHandler() {
        Application app = RuntimeEnvironment.getApplication();
        XLog.init(); // L.init() builds its log cipher from a hidden key
        UserInfoRepository repository = UserInfoRepository.getInstance(app);
        List<Throwable> chained = new ArrayList<>();
        // App passes the platform's default handler; a plain JVM has none, so the test gives one
        DSUncaughtExceptionHandler handler = new DSUncaughtExceptionHandler(repository, (t, e) -> chained.add(e));

        IllegalStateException crash = new IllegalStateException("boom");
        // The thread is never started; only its name is read into the report.
        Thread thread = new Thread("worker-7");
        handler.uncaughtException(thread, crash);

        CrashReport report = repository.getCrashReport();
        assertNotNull(report);
        assertEquals("worker-7", report.getThread());
        assertTrue(report.getStackTrace().contains("boom"));
        assertEquals(1, chained.size());
        // The very same instance is forwarded, not a wrapper or a copy.
        assertSame(crash, chained.get(0));
    }
}
