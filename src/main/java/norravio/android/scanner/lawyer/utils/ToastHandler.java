package norravio.android.scanner.lawyer.utils;

import android.os.Handler;
import android.os.Message;

/**
 * Wraps a Toast's inner Handler so that an exception thrown while the toast shows (old systems) is caught.
 */
public class ToastHandler extends Handler {
    private final Handler impl;

    public ToastHandler(Handler impl) {
        this.impl = impl;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        impl.handleMessage(msg);
    }
}
