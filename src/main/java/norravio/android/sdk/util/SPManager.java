package norravio.android.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences.
 */
public final class SPManager {

    private static final String PREFS_NAME = "norravio_sdk_prefs";
    private static final String KEY_SPLASH_PRIVACY_AGREED = "key.SPLASH_PRIVACY_AGREED";

    private SPManager() {
    }

    private static SharedPreferences prefs() {
        return NorravioUtils.getApp().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * @return true while the user has not agreed to the privacy dialog yet
     */
    public static boolean isShowSplashPrivacy() {
        return !prefs().getBoolean(KEY_SPLASH_PRIVACY_AGREED, false);
    }

    /**
     * Records that the user agreed, so the privacy dialog is not shown again.
     */
    public static void recordShowSplashPrivacy() {
        prefs().edit().putBoolean(KEY_SPLASH_PRIVACY_AGREED, true).apply();
    }
}
