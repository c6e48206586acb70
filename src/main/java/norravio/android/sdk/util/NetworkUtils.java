/*
 * Reads the capabilities of the active network from ConnectivityManager. The system service comes
 * through the NorravioUtils application, so every call needs NorravioUtils.init first. A missing
 * service, a missing active network or missing capabilities all count as not connected.
 */
package norravio.android.sdk.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.provider.Settings;

/**
 * The state of the device's network.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    private static NetworkCapabilities activeCapabilities() {
        ConnectivityManager cm = (ConnectivityManager) NorravioUtils.getApp()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        Network network = cm.getActiveNetwork();
        // getActiveNetwork returns null when the device has no default network, for example with
        // every radio off.
        return network == null ? null : cm.getNetworkCapabilities(network);
    }

    public static boolean isConnected() {
        NetworkCapabilities capabilities = activeCapabilities();
        // NET_CAPABILITY_INTERNET means the network claims internet access. It does not mean the
        // access has been validated.
        return capabilities != null
                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isWifiConnected() {
        NetworkCapabilities capabilities = activeCapabilities();
        return capabilities != null
                && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /**
     * Opens the system's wireless settings.
     */
    public static void openWirelessSettings() {
        // The application context is not an activity, so the settings screen needs
        // FLAG_ACTIVITY_NEW_TASK to start.
        NorravioUtils.getApp().startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
