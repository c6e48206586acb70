/*
 * Cancel handler for EditTextDialogFragment: passes the click to the fragment's optional negative
 * listener, then dismisses the dialog whether or not a listener was set.
 */
package norravio.android.scanner.ui.common;

import android.view.View;

class EditTextNegativeClickListener implements View.OnClickListener {
    final EditTextDialogFragment fragment;

    EditTextNegativeClickListener(EditTextDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.negativeClickListener != null) {
            fragment.negativeClickListener.onClick(v);
        }
        fragment.dismiss();
    }
}
