package norravio.android.sdk.util;

import android.app.Application;

import androidx.annotation.Nullable;

/**
 * Holds the application the SDK runs in and the names the host app gives it at start-up.
 */
public final class NorravioUtils {

    private static Application sApp;
    private static String sAppName;
    private static String sAppUserAgent;
    private static String sWelcomeAdTitle;
    private static String[] sWelcomeAdContent;

    private NorravioUtils() {
    }

    /**
     * Must be called once from {@link Application#onCreate()} before any other SDK call.
     *
     * @param app          the host application
     * @param appName      the host app's name, used in the SDK's own User-Agent
     * @param appUserAgent the host app's User-Agent, sent beside the SDK's one
     */
    public static void init(Application app, String appName, String appUserAgent) {
        sApp = Preconditions.checkNotNull(app, "app == null");
        sAppName = appName;
        sAppUserAgent = appUserAgent;
    }

    public static Application getApp() {
        if (sApp == null) {
            throw new IllegalStateException("NorravioUtils.init(...) has not been called");
        }
        return sApp;
    }

    @Nullable
    public static String getAppName() {
        return sAppName;
    }

    @Nullable
    public static String getAppUserAgent() {
        return sAppUserAgent;
    }

    @Nullable
    public static String getWelcomeAdTitle() {
        return sWelcomeAdTitle;
    }

    @Nullable
    public static String[] getWelcomeAdContent() {
        return sWelcomeAdContent;
    }
}
