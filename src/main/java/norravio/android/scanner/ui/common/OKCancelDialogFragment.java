/*
 * Generic confirmation dialog with up to three buttons. The title, message, button labels, button
 * orientation, an integer dialog id and an extra bundle arrive as fragment arguments. A click does
 * not call a listener: it posts an OKCancelMsg to the default EventBus, carrying the
 * DialogInterface button constant, the dialog id and the options bundle, so a receiver can tell
 * which dialog and button fired; the dialog is then dismissed. onCreate copies the id and options
 * into fields, which the click lambdas built in onCreateDialog read. Empty texts hide their views,
 * and the buttons are laid out in a row with equal widths or stacked in a column.
 */
package norravio.android.scanner.ui.common;

import android.content.DialogInterface;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import norravio.android.scanner.R;
import norravio.android.scanner.lawyer.utils.CommonUtils;
import norravio.android.scanner.ui.GlideApp;
import norravio.android.scanner.util.DateUtils;

import org.greenrobot.eventbus.EventBus;

public class OKCancelDialogFragment extends DialogFragment {
    private static final String ARG_TITLE = DateUtils.decode("");
    private static final String ARG_MESSAGE = GlideApp.decode("");
    private static final String ARG_OK = DateUtils.decode("");
    private static final String ARG_CANCEL = GlideApp.decode("");
    private static final String ARG_NEUTRAL = DateUtils.decode("");
    private static final String ARG_DIALOG_ID = GlideApp.decode("");
    private static final String ARG_ORIENTATION = DateUtils.decode("");
    private static final String ARG_OPTIONS = GlideApp.decode("");
    /**
     * Event payload: subscribers filter on dialogId and compare which with
     * DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL. options is the bundle
     * given to newInstance, or null when none was given.
     */
    public static class OKCancelMsg {
        public final int which;
        public final int dialogId;
        public final Bundle options;

        OKCancelMsg(final int which, final int dialogId, final Bundle options) {
            this.which = which;
            this.dialogId = dialogId;
            this.options = options;
        }
    }

    /**
     * Both come from the arguments in onCreate, so they are restored with the fragment after
     * recreation rather than kept only in memory.
     */
    int dialogId;
    Bundle options;

    public static OKCancelDialogFragment newInstance(final String title, final String message, final String ok,
                                                     final String cancel, final int dialogId, final Bundle options) {
        
        
            // Two-button shortcut: no neutral button, and orientation 0, which equals
            // LinearLayout.HORIZONTAL.
            return newInstance(title, message, ok, cancel, null, 0, dialogId, options);
    }

    /**
     * orientation is meant to be LinearLayout.HORIZONTAL or VERTICAL. Any other value inflates the
     * vertical layout and leaves the buttons' layout params untouched below.
     */
    public static OKCancelDialogFragment newInstance(final String title, final String message, final String ok,
                                                     final String cancel, final String neutral, final int orientation,
                                                     final int dialogId, final Bundle options) {
        final Bundle args = new Bundle();
        args.putString(DateUtils.decode(""), title);
        args.putString(GlideApp.decode(""), message);
        args.putString(DateUtils.decode(""), ok);
        args.putString(GlideApp.decode(""), cancel);
        args.putString(DateUtils.decode(""), neutral);
        args.putInt(GlideApp.decode(""), dialogId);
        args.putInt(DateUtils.decode(""), orientation);
        args.putBundle(GlideApp.decode(""), options);
        final OKCancelDialogFragment fragment = new OKCancelDialogFragment();
        fragment.setArguments(args);
        
            return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        assert getArguments() != null;
        // Copied here so the click lambdas can read them; a missing dialog id reads as 0.
        this.dialogId = getArguments().getInt(DateUtils.decode(""));
        this.options = getArguments().getBundle(GlideApp.decode(""));

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // When the argument is absent, the default is 0, which is LinearLayout.HORIZONTAL.
        final int orientation = args.getInt(DateUtils.decode(""),0);
        View layout;
        if (orientation == LinearLayout.HORIZONTAL){
            layout = View.inflate(requireContext(), R.layout.dialog_ok_cancel_horizontal, null);
        }else {
            layout = View.inflate(requireContext(), R.layout.dialog_ok_cancel_vertical, null);
        }
        TextView tvTitle = (TextView) layout.findViewById(R.id.title);
        TextView tvContent = (TextView) layout.findViewById(R.id.message);
        LinearLayout buttonLayout = (LinearLayout) layout.findViewById(R.id.buttonLayout);
        TextView btnPositive = (TextView) layout.findViewById(R.id.btn_dialog_positive);
        TextView btnNegative = (TextView) layout.findViewById(R.id.btn_dialog_negative);
        TextView btnNeutral = (TextView) layout.findViewById(R.id.btn_dialog_neutral);


        String title = args.getString(GlideApp.decode(""));
        String message = args.getString(DateUtils.decode(""));
        String positive = args.getString(GlideApp.decode(""));
        String negative = args.getString(DateUtils.decode(""));
        String neutral = args.getString(GlideApp.decode(""));

        // A null or empty text hides its view. A hidden button also gets no click listener, so no
        // message with that button's constant is ever posted.
        if (TextUtils.isEmpty(title)){
            tvTitle.setVisibility(View.GONE);
        }else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }

        if (TextUtils.isEmpty(message)){
            tvContent.setVisibility(View.GONE);
        }else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(message);
        }

        if (TextUtils.isEmpty(positive)){
            btnPositive.setVisibility(View.GONE);
        }else {
            btnPositive.setVisibility(View.VISIBLE);
            btnPositive.setText(positive);
            btnPositive.setOnClickListener(v->{
                // Posted before dismissing, so subscribers on EventBus's default posting thread
                // mode run synchronously while the dialog is still shown.
                EventBus.getDefault().post(new OKCancelMsg(DialogInterface.BUTTON_POSITIVE, dialogId, options));
                requireDialog().dismiss();
            });
        }

        if (TextUtils.isEmpty(negative)){
            btnNegative.setVisibility(View.GONE);
        }else {
            btnNegative.setVisibility(View.VISIBLE);
            btnNegative.setText(negative);
            btnNegative.setOnClickListener(v->{
                EventBus.getDefault().post(new OKCancelMsg(DialogInterface.BUTTON_NEGATIVE, dialogId, options));
                requireDialog().dismiss();
            });
        }

        if (TextUtils.isEmpty(neutral)){
            btnNeutral.setVisibility(View.GONE);
        }else {
            btnNeutral.setVisibility(View.VISIBLE);
            btnNeutral.setText(neutral);
            btnNeutral.setOnClickListener(v->{
                EventBus.getDefault().post(new OKCancelMsg(DialogInterface.BUTTON_NEUTRAL, dialogId, options));
                requireDialog().dismiss();
            });
        }

        // Set from the argument, so the direction of the button row always matches the orientation
        // that was passed in.
        buttonLayout.setOrientation(orientation);
        // The gap between adjacent buttons, computed by CommonUtils.dp2px from 16.
        int margin = CommonUtils.dp2px(requireContext(),16.0F);
        if (orientation==LinearLayout.HORIZONTAL){
            // Every child gets new params, including hidden ones; a width of 0 with weight 1
            // splits the row equally among the visible buttons. Example: three children each get
            // weight 1, and only the first two get a right margin.
            int columnCount = buttonLayout.getChildCount();
            for (int i =0;i<columnCount;i++){
                View v = buttonLayout.getChildAt(i);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        0,
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        1.0f);
                if (columnCount>1 && i != (columnCount - 1)){
                    layoutParams.rightMargin = margin;
                }
                v.setLayoutParams(layoutParams);
            }
        }else if (orientation == LinearLayout.VERTICAL){
            // Stacked buttons fill the width, and every child except the last gets a bottom
            // margin; two children give one gap, below the first.
            int rowCount = buttonLayout.getChildCount();
            for (int j =0;j<rowCount;j++){
                View v = buttonLayout.getChildAt(j);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                if (rowCount>1 && j != (rowCount - 1)){
                    layoutParams.bottomMargin = margin;
                }
                v.setLayoutParams(layoutParams);
            }
        }
        // Only the custom view is set, so the builder supplies the rounded style and the window
        // but no title or buttons of its own; every click goes through the lambdas above.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext(),R.style.MaterialAlertDialog_Rounded);
        builder.setView(layout);

        return builder.create();
    }
}
