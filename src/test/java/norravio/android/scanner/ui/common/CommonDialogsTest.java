/*
 * Shows EditTextDialogFragment and NetworkErrorDialogFragment in a bare AppCompatActivity. The
 * edit dialog passes the typed text to its positive listener only when the text is non-empty, and
 * then removes itself. Its negative button calls its own listener. The network dialog's message
 * depends on the active network's capabilities: without Wi-Fi it offers wireless settings, with
 * Wi-Fi it reports a server failure and only closes. Callback results collect in one list so their
 * order across dialogs is checked.
 */
package norravio.android.scanner.ui.common;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import norravio.android.scanner.R;
import norravio.android.sdk.util.NorravioUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogsTest {
    private Application app;
    private AppCompatActivity activity;
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        NorravioUtils.init(app, "test", "test");
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    private void idle() {
        // show commits the fragment transaction asynchronously, so the paused main looper must run
        // before requireView finds the dialog's view.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editTextDialogHandsBackTypedTextAndCancels() {
        EditTextDialogFragment dialog = EditTextDialogFragment.newInstance("Title", "Sub", null, "OK", "Cancel")
                .setPositiveClickListener((widget, text) -> results.add(text));
        dialog.show(activity.getSupportFragmentManager(), "edit");
        idle();
        EditText input = dialog.requireView().findViewById(R.id.et_dialog_content);
        input.setText("");
        // With empty text the positive click passes nothing to the listener.
        dialog.requireView().findViewById(R.id.btn_dialog_positive).performClick();
        idle();
        assertTrue(results.isEmpty());

        EditTextDialogFragment second = EditTextDialogFragment.newInstance("Title", "Sub", null, "OK", "Cancel")
                .setPositiveClickListener((widget, text) -> results.add(text));
        second.setNegativeeClickListener(v -> results.add("cancelled"));
        second.show(activity.getSupportFragmentManager(), "edit2");
        idle();
        ((EditText) second.requireView().findViewById(R.id.et_dialog_content)).setText("Name");
        second.requireView().findViewById(R.id.btn_dialog_positive).performClick();
        idle();
        assertEquals(Arrays.asList("Name"), results);
        // After a non-empty confirm the fragment is dismissed and is no longer found under its
        // tag.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("edit2"));

        EditTextDialogFragment third = EditTextDialogFragment.newInstance("Title", "Sub", null, "OK", "Cancel")
                .setNegativeeClickListener(v -> results.add("cancelled"));
        third.show(activity.getSupportFragmentManager(), "edit3");
        idle();
        third.requireView().findViewById(R.id.btn_dialog_negative).performClick();
        // No idle is needed here, so the negative listener runs inside performClick.
        assertEquals(Arrays.asList("Name", "cancelled"), results);
    }

    @Test
    public void networkErrorOpensWirelessSettingsOrJustCloses() {
        // No capabilities have been set on the active network yet, so the dialog shows the
        // needs-network message.
        NetworkErrorDialogFragment.newInstance().show(activity.getSupportFragmentManager(), "net");
        idle();
        AlertDialog offline = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.common_this_operation_needs_network), shadowOf(offline).getMessage().toString());
        offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button starts Settings.ACTION_WIRELESS_SETTINGS, which the shadow
        // application records.
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // Gives the active network a Wi-Fi transport, which switches the dialog to its
        // server-failure message.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        NetworkErrorDialogFragment.newInstance().show(activity.getSupportFragmentManager(), "net2");
        idle();
        AlertDialog server = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.common_operation_failed_can_not_connect_to_server), shadowOf(server).getMessage().toString());
        server.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(server.isShowing());
        // The earlier started activity was already taken from the queue above, so null means this
        // click started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
