/*
 * Dialog that asks the user for a text value. newInstance passes the title, subtitle, prefilled
 * text and button labels as fragment arguments, and onCreateView reads them back. Each button gets
 * its own listener object, which reaches back into this fragment's package-private listener
 * fields; each click ends by dismissing the dialog. Only the arguments survive when the fragment
 * is recreated, so the listeners must be set again on the new instance. onStart then widens the
 * window to 90% of the display width.
 */
package norravio.android.scanner.ui.common;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import norravio.android.scanner.R;
import norravio.android.scanner.task.Ops;
import norravio.android.scanner.util.IntentUtils;

public class EditTextDialogFragment extends DialogFragment {
    private static final String ARG_TITLE = IntentUtils.decodeString("");
    private static final String ARG_SUB_TITLE = Ops.decode("");
    private static final String ARG_HINT = IntentUtils.decodeString("");
    private static final String ARG_POSITIVE = Ops.decode("");
    private static final String ARG_NEGATIVE = IntentUtils.decodeString("");
    View.OnClickListener negativeClickListener;
    OnPositiveClickListener positiveClickListener;

    /**
     * Each value is stored under a key returned by a decode call, and onCreateView must look it up
     * under that same key for the text to appear.
     */
    public static EditTextDialogFragment newInstance(final String title, final String subTitle, final String hint, final String Positive, final String negative) {
        final Bundle args = new Bundle();
        args.putString(Ops.decode(""), title);
        args.putString(IntentUtils.decodeString(""), subTitle);
        args.putString(Ops.decode(""), hint);
        args.putString(IntentUtils.decodeString(""), Positive);
        args.putString(Ops.decode(""), negative);
        
            final EditTextDialogFragment fragment = new EditTextDialogFragment();
            fragment.setArguments(args);

            return fragment;
    }

    /**
     * Returns this so the setters can be chained after newInstance; the listener is held only by
     * this instance, not in the arguments.
     */
    public EditTextDialogFragment setPositiveClickListener(final OnPositiveClickListener positiveClickListener) {
        this.positiveClickListener = positiveClickListener;
        
            return this;
    }

    public EditTextDialogFragment setNegativeeClickListener(final View.OnClickListener negativeClickListener) {
        this.negativeClickListener = negativeClickListener;
        
            return this;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Removes the platform title bar, because the inflated layout draws its own title view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Bundle args = getArguments();
        final String title;
        final String subTitle;
        final String hint;
        final String positive;
        final String negative;
        // Without arguments every text is null: setText then shows nothing, and the prefill step
        // is skipped.
        if (args != null) {
            title = args.getString(IntentUtils.decodeString(""));
            subTitle = args.getString(Ops.decode(""));
            hint = args.getString(IntentUtils.decodeString(""));
            positive = args.getString(Ops.decode(""));
            negative = args.getString(IntentUtils.decodeString(""));
        } else {
            title = null;
            positive = null;
            subTitle = null;
            hint = null;
            negative = null;
        }

        View rootView = inflater.inflate(R.layout.fragment_save_file_dialog, container);
        TextView tvTitle = (TextView)rootView.findViewById(R.id.tv_dialog_title);
        TextView tvSubTitle = (TextView)rootView.findViewById(R.id.tv_dialog_sub_title);
        EditText etContent = (EditText)rootView.findViewById(R.id.et_dialog_content);
        TextView btnOk = (TextView)rootView.findViewById(R.id.btn_dialog_positive);
        TextView btnCancel = (TextView)rootView.findViewById(R.id.btn_dialog_negative);

        tvTitle.setText(title);
        tvSubTitle.setText(subTitle);
        // The hint becomes real starting text, not a placeholder, and the cursor moves to its end;
        // for example, a five-character hint puts the selection at index 5.
        if(!TextUtils.isEmpty(hint)) {
            etContent.setText(hint);
            etContent.setSelection(hint.length());
        }
        btnOk.setText(positive);
        btnCancel.setText(negative);
        // The positive listener gets the EditText itself, so it reads the text at click time
        // rather than now.
        btnOk.setOnClickListener(new EditTextPositiveClickListener(this, etContent));
        btnCancel.setOnClickListener(new EditTextNegativeClickListener(this));
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        /*
         * Change DialogFragment width
         */
        Dialog dialog = getDialog();
        FragmentActivity activity = getActivity();
        // Resizing needs an attached activity and a created window; without them the default size
        // stays. Example: a display 1080px wide gives a window 972px wide, with its height
        // wrapping the content.
        if (dialog != null && activity != null && dialog.getWindow() != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            dialog.getWindow().setLayout((int)(dm.widthPixels*0.9),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Gets the clicked button and the entered text; it is called only when the text is non-empty.
     */
    public interface OnPositiveClickListener {
        void onClick(View widget, String fileName);
    }
}
