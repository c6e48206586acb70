/*
 * Shows short toasts through the single shared ToastCompact toast, moving calls onto the main
 * thread when needed. It also holds a two-key XOR string helper.
 */
package norravio.android.scanner.lawyer.utils;

import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import norravio.android.scanner.App;

public class ToastUtil {
    public static void show(int resId) {
        show(App.context.getString(resId));
    }

    public static void show(String msg) {
        // Null or empty messages show nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }

        // Called off the main thread, it re-posts itself to the main thread and returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadUtils.postMain(() -> show(msg));
            return;
        }
        Toast toast = ToastCompact.makeText(App.context, msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    // 从末尾起交替用两个键做异或解码
    public static String xorString(String str) {
        int length = str.length();
        char[] chars = new char[length];
        // Same pairing as RecognizeUtils.xorString with other keys. For length 3, indices 2 and 0
        // use 0x35 and index 1 uses 0x7a.
        int index = length - 1;
        while (index >= 0) {
            chars[index] = (char) (str.charAt(index) ^ 0x35);
            int next = index - 1;
            if (next < 0) {
                break;
            }
            chars[next] = (char) (str.charAt(next) ^ 0x7a);
            index = next - 1;
        }
        return new String(chars);
    }
}
