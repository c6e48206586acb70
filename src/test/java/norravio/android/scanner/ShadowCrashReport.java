package norravio.android.scanner;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Leaves Bugly unstarted in tests (with instrumentedPackages = "com.tencent.bugly.crashreport"): App.lazyInit starts it,
 * and it reports to its own server and ends the process on an uncaught exception.
 */
@Implements(CrashReport.class)
public class ShadowCrashReport {
    @Implementation
    protected static void initCrashReport(Context context, String appId, boolean debug, CrashReport.UserStrategy strategy) {
    }
}
