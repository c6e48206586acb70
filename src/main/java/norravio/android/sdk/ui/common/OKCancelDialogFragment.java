/*
 * A reusable two-button alert dialog that reports the button pressed by posting an OKCancelMsg on
 * the default EventBus, rather than calling back into its host. The texts, an integer id and an
 * options Bundle are stored in the fragment arguments, so they survive recreation. onCreate copies
 * the id and options into fields, and onCreateDialog reads the texts. Subscribers tell dialogs
 * apart by dialogId and get the options Bundle back with each message.
 */
package norravio.android.sdk.ui.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.greenrobot.eventbus.EventBus;

import norravio.android.sdk.util.Preconditions;

public class OKCancelDialogFragment extends DialogFragment {
    private static final String KEY_TITLE = "key.TITLE";
    private static final String KEY_MESSAGE = "key.MESSAGE";
    private static final String KEY_POSITIVE_TEXT = "key.POSITIVE_TEXT";
    private static final String KEY_NEGATIVE_TEXT = "key.NEGATIVE_TEXT";
    private static final String KEY_DIALOG_ID = "key.DIALOG_ID";
    private static final String KEY_OPTIONS = "key.OPTIONS";
    private int mDialogId;
    private Bundle mOptions;

    /**
     * Create instances through this method, because onCreate requires the arguments to be set.
     */
    public static OKCancelDialogFragment newInstance(String title, String message,
                                                     String positiveText, String negativeText,
                                                     int dialogId, Bundle options) {
        final Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_MESSAGE, message);
        bundle.putString(KEY_POSITIVE_TEXT, positiveText);
        bundle.putString(KEY_NEGATIVE_TEXT, negativeText);
        bundle.putInt(KEY_DIALOG_ID, dialogId);
        // options may be null; subscribers then receive a null options field.
        bundle.putBundle(KEY_OPTIONS, options);

        OKCancelDialogFragment dialog = new OKCancelDialogFragment();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Preconditions.checkNotNull(getArguments());
        // Held in fields because both click listeners below need them.
        mDialogId = getArguments().getInt(KEY_DIALOG_ID);
        mOptions = getArguments().getBundle(KEY_OPTIONS);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Only the two buttons post a message; closing the dialog with back or an outside tap
        // posts nothing.
        return new AlertDialog.Builder(getContext())
                .setTitle(getArguments().getString(KEY_TITLE))
                .setMessage(getArguments().getString(KEY_MESSAGE))
                .setPositiveButton(getArguments().getString(KEY_POSITIVE_TEXT),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // i is the which value the dialog passes,
                                // DialogInterface.BUTTON_POSITIVE (-1) for this button and
                                // BUTTON_NEGATIVE (-2) for the one below.
                                EventBus.getDefault().post(
                                        new OKCancelMsg(i, mDialogId, mOptions));
                            }
                        })
                .setNegativeButton(getArguments().getString(KEY_NEGATIVE_TEXT),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                EventBus.getDefault().post(
                                        new OKCancelMsg(i, mDialogId, mOptions));
                            }
                        })
                .create();
    }

    /**
     * Event posted for either button; compare which with the DialogInterface button constants. The
     * private constructor means only this dialog creates these messages.
     */
    public static class OKCancelMsg {
        public final int which;
        public final int dialogId;
        public final Bundle options;

        private OKCancelMsg(int which, int dialogId, Bundle options) {
            this.which = which;
            this.dialogId = dialogId;
            this.options = options;
        }
    }
}
