/*
 * Tracks the click on the network-error dialog's settings button and then opens the device's
 * wireless settings through NetworkUtils.
 */
package norravio.android.scanner.ui.common;

import android.content.DialogInterface;

import com.bytedance.applog.tracker.Tracker;

import norravio.android.sdk.util.NetworkUtils;

class WirelessSettingsClickListener implements DialogInterface.OnClickListener {
    final NetworkErrorDialogFragment fragment;

    WirelessSettingsClickListener(NetworkErrorDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Tracker.onClick(dialog, which);
        // This handler does not dismiss the dialog explicitly.
        NetworkUtils.openWirelessSettings();
    }
}
