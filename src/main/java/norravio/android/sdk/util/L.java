/*
 * Static pass-through methods forward debug and error messages, with tag and throwable, unchanged
 * to android.util.Log.
 */
package norravio.android.sdk.util;

import android.util.Log;

/**
 * The SDK's log, on Android's log.
 */
public final class L {

    private L() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
