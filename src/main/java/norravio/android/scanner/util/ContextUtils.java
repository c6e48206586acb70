package norravio.android.scanner.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import norravio.android.sdk.util.NorravioUtils;
import norravio.android.sdk.util.UiUtils;

public class ContextUtils {

    /**
     * Decodes a string obfuscated with two alternating XOR keys, working from the end.
     */
    public static String decodeString(String enc) {
        int len = enc.length();
        char[] data = new char[len];
        int x = len - 1;
        while (x >= 0) {
            data[x] = (char) (enc.charAt(x) ^ 0x42);
            if (x - 1 < 0) {
                break;
            }
            data[x - 1] = (char) (enc.charAt(x - 1) ^ 0x3f);
            x -= 2;
        }
        return new String(data);
    }


    /**
     * Start the given {@link Intent}, displaying a toast with the given text when
     * no activity can handle it.
     */
    public static void startActivity(Context context, Intent intent, String text) {
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            UiUtils.showToast(text);
        }
    }

    public static void copy(String text) {

        ClipboardManager clipboard = (ClipboardManager) NorravioUtils.getApp().getApplicationContext().getSystemService(DirectoryUtils.decodeString(""));
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText(text,text);
            clipboard.setPrimaryClip(clip);
        }

    }

}
