/*
 * OK handler for EditTextDialogFragment: reads the EditText at click time. When a listener is set
 * and the text is non-empty, it stores the text as the button's tag and passes it to the listener.
 * The dialog is dismissed in every case, so empty input just closes it.
 */
package norravio.android.scanner.ui.common;

import android.view.View;
import android.widget.EditText;

import norravio.android.sdk.util.StringUtils;

class EditTextPositiveClickListener implements View.OnClickListener {
    final EditTextDialogFragment fragment;
    final EditText editText;

    EditTextPositiveClickListener(EditTextDialogFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        final String text = editText.getText().toString();
        if (fragment.positiveClickListener != null && !StringUtils.isEmpty(text)) {
            v.setTag(text);
            fragment.positiveClickListener.onClick(v, text);
        }

        fragment.dismiss();
    }
}
