/*
 * Handles the OK/Cancel dialog's negative button: it tracks the click, then publishes a message on
 * the default EventBus for subscribers to act on.
 */
package norravio.android.scanner.ui.common;

import android.content.DialogInterface;

import com.bytedance.applog.tracker.Tracker;

import org.greenrobot.eventbus.EventBus;

class OKCancelNegativeListener implements DialogInterface.OnClickListener {
    final OKCancelDialogFragment fragment;

    OKCancelNegativeListener(OKCancelDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Tracker.onClick(dialog, which);
        // The message carries the dialog id and options so subscribers can identify the dialog,
        // and which tells them the button pressed.
        EventBus.getDefault().post(new OKCancelDialogFragment.OKCancelMsg(which, fragment.dialogId, fragment.options));
    }
}
