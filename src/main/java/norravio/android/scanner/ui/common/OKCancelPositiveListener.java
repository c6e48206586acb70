/*
 * Handles the OK/Cancel dialog's positive button by tracking the click and posting the same kind
 * of EventBus message as the negative handler.
 */
package norravio.android.scanner.ui.common;

import android.content.DialogInterface;

import com.bytedance.applog.tracker.Tracker;

import org.greenrobot.eventbus.EventBus;

class OKCancelPositiveListener implements DialogInterface.OnClickListener {
    final OKCancelDialogFragment fragment;

    OKCancelPositiveListener(OKCancelDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Tracker.onClick(dialog, which);
        // The message fields match the negative handler's, so which is the only field that
        // identifies this button.
        EventBus.getDefault().post(new OKCancelDialogFragment.OKCancelMsg(which, fragment.dialogId, fragment.options));
    }
}
