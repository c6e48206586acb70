package norravio.android.scanner.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

import norravio.android.scanner.R;
import norravio.android.scanner.databinding.DialogOkCancelHorizontalBinding;
import norravio.android.scanner.lawyer.utils.CommonUtils;

/**
 * Utilities for easily building alert dialogs.
 */
public class AlertDialog {

    /**
     * Builder class for creating alert dialogs with up to three buttons.
     */
    public static class Builder {

        private final Context context;

        private CharSequence title;
        private CharSequence message;
        private CharSequence negativeText;
        private CharSequence positiveText;
        private DialogInterface.OnClickListener negativeListener;
        private DialogInterface.OnClickListener positiveListener;
        private CharSequence neutralText;
        private DialogInterface.OnClickListener neutralListener;

        /**
         * Constructor with the given {@link Context}.
         *
         * @param context Context instance
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the title of the dialog using a string resource.
         *
         * @param titleId The title resource identifier
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setTitle(int titleId) {
            this.title = this.context.getText(titleId);
            return this;
        }

        /**
         * Set the message for the dialog using a string resource.
         *
         * @param messageId The message resource identifier
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setMessage(int messageId) {
            this.message = this.context.getText(messageId);
            return this;
        }

        /**
         * Set the positive button of the dialog using a string resource. Text will understand styles
         * applied with {@link android.text.style.CharacterStyle}.
         *
         * @param textId The positive button text resource identifier
         * @param listener The {@link DialogInterface.OnClickListener} for the positive button. {@code null} can
         * be passed to dismiss the dialog
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            this.positiveText = this.context.getText(textId);
            this.positiveListener = listener;
            return this;
        }

        /**
         * Set the negative button of the dialog using a string resource. Text will understand styles
         * applied with {@link android.text.style.CharacterStyle}.
         *
         * @param textId The negative button text resource identifier
         * @param listener The {@link DialogInterface.OnClickListener} for the negative button. {@code null} can
         * be passed to dismiss the dialog
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            this.negativeText = this.context.getText(textId);
            this.negativeListener = listener;
            return this;
        }

        /**
         * Set the neutral button of the dialog using a string resource. Text will understand styles
         * applied with {@link android.text.style.CharacterStyle}.
         *
         * @param textId The neutral button text resource identifier
         * @param listener The {@link DialogInterface.OnClickListener} for the neutral button. {@code null} can
         * be passed to dismiss the dialog
         *
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) {
            this.neutralText = this.context.getText(textId);
            this.neutralListener = listener;
            return this;
        }

        /**
         * Creates the dialog and shows it.
         */
        public void show() {
            DialogOkCancelHorizontalBinding binding =
                    DialogOkCancelHorizontalBinding.inflate(LayoutInflater.from(this.context));
            Dialog dialog = new MaterialAlertDialogBuilder(this.context,
                    R.style.MaterialAlertDialog_Rounded)
                    .setView(binding.getRoot())
                    .create();

            binding.title.setText(title);
            binding.btnDialogPositive.setText(positiveText);
            binding.btnDialogNegative.setText(negativeText);
            binding.btnDialogNeutral.setText(neutralText);

            if (TextUtils.isEmpty(title)) {
                binding.title.setVisibility(View.GONE);
            } else {
                binding.title.setVisibility(View.VISIBLE);
                binding.title.setText(title);
            }
            if (TextUtils.isEmpty(message)) {
                binding.message.setVisibility(View.GONE);
            } else {
                binding.message.setVisibility(View.VISIBLE);
                binding.message.setText(message);
            }
            if (TextUtils.isEmpty(positiveText)) {
                binding.btnDialogPositive.setVisibility(View.GONE);
            } else {
                binding.btnDialogPositive.setVisibility(View.VISIBLE);
                binding.btnDialogPositive.setText(positiveText);
                binding.btnDialogPositive.setOnClickListener(v -> {
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    dialog.dismiss();
                });
            }
            if (TextUtils.isEmpty(negativeText)) {
                binding.btnDialogNegative.setVisibility(View.GONE);
            } else {
                binding.btnDialogNegative.setVisibility(View.VISIBLE);
                binding.btnDialogNegative.setText(negativeText);
                binding.btnDialogNegative.setOnClickListener(v -> {
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                    dialog.dismiss();
                });
            }
            if (TextUtils.isEmpty(neutralText)) {
                binding.btnDialogNeutral.setVisibility(View.GONE);
            } else {
                binding.btnDialogNeutral.setVisibility(View.VISIBLE);
                binding.btnDialogNeutral.setText(neutralText);
                binding.btnDialogNeutral.setOnClickListener(v -> {
                    if (neutralListener != null) {
                        neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                    }
                    dialog.dismiss();
                });
            }

            // Visible buttons share the row equally, separated by a right margin
            final float spacingDp = 16f;
            int space = CommonUtils.dp2px(context, spacingDp);
            LinearLayout linearLayout = binding.buttonLayout;
            int childCount = linearLayout.getChildCount();
            List<View> views = new ArrayList<>();
            for (int i = 0; i < childCount; i++) {
                View view = linearLayout.getChildAt(i);
                if (view.getVisibility() == View.VISIBLE) {
                    views.add(view);
                }
            }
            for (int i = 0; i < views.size(); i++) {
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                if (views.size() > 1 && i != views.size() - 1) {
                    layoutParams.rightMargin = space;
                }
                views.get(i).setLayoutParams(layoutParams);
            }
            dialog.show();
        }
    }

    /**
     * Decodes a string obfuscated with two alternating XOR keys, working from the end.
     */
    public static String decodeString(String enc) {
        int len = enc.length();
        char[] data = new char[len];
        int x = len - 1;
        while (x >= 0) {
            data[x] = (char) (enc.charAt(x) ^ 0x65);
            if (x - 1 < 0) {
                break;
            }
            data[x - 1] = (char) (enc.charAt(x - 1) ^ 0x7b);
            x -= 2;
        }
        return new String(data);
    }
}
