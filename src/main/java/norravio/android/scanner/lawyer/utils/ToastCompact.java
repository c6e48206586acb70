/*
 * Hands out one shared Toast. On SDK 25 and below it also replaces the Handler held by the Toast's
 * inner object with a ToastHandler that wraps the original. The static block looks up the two
 * private fields once through reflection, and hookHandler uses them only when the shared toast is
 * first created.
 */
package norravio.android.scanner.lawyer.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.widget.Toast;

import java.lang.reflect.Field;

import norravio.android.scanner.service.CreateDocumentEvent;
import norravio.android.scanner.util.BitmapUtil;

/**
 * @description Toast 兼容：在 SDK 25 及以下替换 Toast 内部的 Handler
 */
public class ToastCompact {
    /**
     * Both stay null above SDK 25, and a failed lookup leaves one or both null. When
     * toastInnerField is null, hookHandler does nothing.
     */
    private static Field innerHandlerField = null;
    private static Field toastInnerField = null;

    static {
        try {
            if (Build.VERSION.SDK_INT <= 25) {
                toastInnerField = Toast.class.getDeclaredField(CreateDocumentEvent.decode(""));
                toastInnerField.setAccessible(true);

                // The handler field is looked up on the declared type of the inner field, not on
                // Toast.
                Class<?> innerClass = toastInnerField.getType();
                innerHandlerField = innerClass.getDeclaredField(BitmapUtil.decodeString(""));
                innerHandlerField.setAccessible(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any reflection failure during the swap is printed, and the toast keeps its original handler.
     */
    private static void hookHandler(Toast toast) {
        try {
            if (toastInnerField != null && toast != null) {
                Object inner = toastInnerField.get(toast);
                Handler preHandler = (Handler) innerHandlerField.get(inner);// 取出内部对象持有的 Handler
                innerHandlerField.set(inner, new ToastHandler(preHandler));// 换成包装后的 Handler
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Toast cachedToast = null;

    public static Toast makeText(
        Context context,
        int resId,
        int duration
    ) {
        return makeText(context, context.getString(resId), duration);
    }

    public static Toast makeText(
        Context context,
        String text,
        int duration
    ) {
        // Only the first call creates the toast, so the context and duration of that first call
        // stay in effect. Later calls change only the text.
        if (cachedToast == null) {
            Toast result = Toast.makeText(context, text, duration);
            hookHandler(result);
            cachedToast = result;
        }
        cachedToast.setText(text);
        return cachedToast;
    }
}
