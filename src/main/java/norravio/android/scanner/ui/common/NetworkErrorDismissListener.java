/*
 * Records the button click with the analytics tracker and then closes the dialog; the fragment it
 * holds is stored but not otherwise touched.
 */
package norravio.android.scanner.ui.common;

import android.content.DialogInterface;

import com.bytedance.applog.tracker.Tracker;

class NetworkErrorDismissListener implements DialogInterface.OnClickListener {
    final NetworkErrorDialogFragment fragment;

    NetworkErrorDismissListener(NetworkErrorDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Tracker.onClick(dialog, which);
        dialog.dismiss();
    }
}
