package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

import java.util.List;

import norravio.android.scanner.App;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start, as Android does it on a phone, with Robolectric as the host: the application named in
 * the manifest is created, then the launcher activity found through the manifest's MAIN/LAUNCHER intent; the
 * main looper runs so that each activity goes on to the next one it starts. Prints each activity reached and
 * the first exception with its stack trace. Not a test: it asserts nothing (see README for the command).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
@Config(application = App.class) // the manifest's App, not the TestApp Robolectric would swap in
public class ProgramStart {

    private static final int MAX_ACTIVITIES = 5;
    private static final long WAIT_MS = 5000;

    @Test
    public void start() {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            // Android's runtime installs a default handler before any app code runs; the JVM has none
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
                System.out.println("[start] uncaught exception in " + thread.getName() + ":");
                e.printStackTrace(System.out);
            });
        }
        try {
            System.out.println("[start] application: "
                    + ProgramStart.class.getAnnotation(Config.class).application().getName());
            Application app = RuntimeEnvironment.getApplication(); // created here: App.onCreate runs
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(intent, 0);
            if (launchers.isEmpty()) {
                System.out.println("[start] the manifest names no launcher activity");
                return;
            }
            intent.setClassName(app, launchers.get(0).activityInfo.name);
            for (int i = 0; i < MAX_ACTIVITIES && intent != null; i++) {
                intent = run(intent);
            }
        } catch (Throwable e) {
            System.out.println("[start] first exception:");
            e.printStackTrace(System.out);
        }
    }

    /** Starts the activity the intent names, lets the main looper run, returns the next activity it starts. */
    private static Intent run(Intent intent) throws Exception {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("[start] activity reached: " + type.getName());
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        System.out.println("[start] " + type.getSimpleName() + " stays open (no further activity started)");
        return null;
    }
}
