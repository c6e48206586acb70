/*
 * Dialog button listener whose click only dismisses the dialog that raised it;
 * NetworkErrorDialogFragment uses it as the OK button when Wi-Fi is connected.
 */
package norravio.android.scanner.ui.common;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
    final NetworkErrorDialogFragment fragment;

    DismissClickListener(NetworkErrorDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
