/*
 * Both overloads end in showToast(CharSequence). On the main thread it shows the toast at once;
 * from any other thread it posts the toast to a Handler on the main looper. Both take the
 * application from NorravioUtils, so they need NorravioUtils.init first.
 */
package norravio.android.sdk.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * Shows short toasts from any thread, on the main thread.
 */
public final class UiUtils {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private UiUtils() {
    }

    public static void showToast(@StringRes int resId) {
        showToast(NorravioUtils.getApp().getString(resId));
    }

    public static void showToast(CharSequence text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(NorravioUtils.getApp(), text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN_HANDLER.post(() ->
                    Toast.makeText(NorravioUtils.getApp(), text, Toast.LENGTH_SHORT).show());
        }
    }
}
