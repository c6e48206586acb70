/*
 * Settings button handler for the dialog shown without Wi-Fi: it calls
 * NetworkUtils.openWirelessSettings, and AlertDialog's default button handling closes the dialog
 * afterwards.
 */
package norravio.android.scanner.ui.common;

import android.content.DialogInterface;

import norravio.android.sdk.util.NetworkUtils;

class NetworkSettingsClickListener implements DialogInterface.OnClickListener {
    final NetworkErrorDialogFragment fragment;

    NetworkSettingsClickListener(NetworkErrorDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        NetworkUtils.openWirelessSettings();
    }
}
