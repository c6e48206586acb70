/*
 * Checks startup wiring under Robolectric: the manifest names App as the application, exactly one
 * launcher activity in the package resolves to SplashActivity, and that activity's onCreate puts a
 * view into its content frame.
 */
package norravio.android.scanner;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.manifest.AndroidManifest;

import java.nio.file.Paths;
import java.util.List;

import norravio.android.scanner.ui.splash.SplashActivity;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void manifestNamesAppAndLaunchesSplash() {
        // The manifest is read from a path relative to the working directory, so the test must run
        // from the module folder; the two null arguments give no resource or asset directories.
        AndroidManifest manifest = new AndroidManifest(Paths.get("src/main/AndroidManifest.xml"), null, null);
        // Package and application name are joined, so this matches only when the manifest writes
        // the application name relative to the package.
        assertEquals(App.class.getName(), manifest.getPackageName() + manifest.getApplicationName());

        Application app = RuntimeEnvironment.getApplication();

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        assertEquals(SplashActivity.class.getName(), found.get(0).activityInfo.name);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        ViewGroup content = splash.findViewById(android.R.id.content);
        // create() alone runs only onCreate, so one child here shows the layout is set there,
        // before start or resume.
        assertEquals(1, content.getChildCount());
    }
}
