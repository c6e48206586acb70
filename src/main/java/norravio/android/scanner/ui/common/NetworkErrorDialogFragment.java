/*
 * Builds one of two alert dialogs, chosen by whether Wi-Fi is connected when the dialog is
 * created. With Wi-Fi up, it reports a failed server connection and offers only OK, which
 * dismisses. Otherwise it reports a wireless setting problem and offers a button that opens
 * wireless settings, plus Cancel.
 */
package norravio.android.scanner.ui.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import norravio.android.scanner.R;
import norravio.android.sdk.util.NetworkUtils;

public class NetworkErrorDialogFragment extends DialogFragment {

    public static NetworkErrorDialogFragment newInstance() {
        // An empty bundle, because the dialog takes no parameters.
        final Bundle args = new Bundle();

        final NetworkErrorDialogFragment fragment = new NetworkErrorDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        // Checked in onCreateDialog, so a dialog rebuilt after recreation reflects the network
        // state at that moment.
        final boolean isWifiConnected = NetworkUtils.isWifiConnected();

        if (isWifiConnected) {
            final AlertDialog dialog = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.common_connection_error)
                    .setMessage(R.string.common_operation_failed_can_not_connect_to_server)
                    .setPositiveButton(R.string.common_ok, new DismissClickListener(this))
                    .create();

            return dialog;
        } else {
            // A null Cancel listener still closes the dialog, because AlertDialog buttons dismiss
            // by default after a click.
            final AlertDialog dialog = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.common_wireless_network_setting_wrong)
                    .setMessage(R.string.common_this_operation_needs_network)
                    .setPositiveButton(R.string.common_setting, new NetworkSettingsClickListener(this))
                    .setNegativeButton(R.string.common_cancel, null)
                    .create();

            return dialog;
        }
    }
}
