// Stand-in for ByteDance AppLog (analytics SDK, not served on Maven Central): a plain local
// recorder that keeps the config and user id and writes events to the debug log only;
// nothing is sent to any server.
package com.bytedance.applog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

public final class AppLog {
    private static final String TAG = "AppLog";

    private static InitConfig config;
    private static String userUniqueId;

    private AppLog() {
    }

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
    }

    public static void init(Context context, InitConfig initConfig, Activity activity) {
        init(context, initConfig);
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static void onEventV3(String event) {
        record(event, null);
    }

    public static void onEventV3(String event, JSONObject params) {
        record(event, params == null ? null : params.toString());
    }

    public static void onEventV3(String event, Bundle params) {
        record(event, params == null ? null : params.toString());
    }

    private static void record(String event, String params) {
        if (config == null) {
            return;
        }
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, event + (params == null ? "" : " " + params));
        }
    }
}
