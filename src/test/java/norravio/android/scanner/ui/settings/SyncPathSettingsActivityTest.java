package norravio.android.scanner.ui.settings;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import norravio.android.scanner.R;
import norravio.android.scanner.data.UserInfoRepository;
import norravio.android.sdk.model.Sandbox;
import norravio.android.sdk.ui.norravio.NorravioPath;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sync folder: the cloud folder chosen in UploadToNorravioActivity comes back (under the hidden key the screen
 * reads; its sender's key is visible, so the test hands it under the screen's), is kept as the default sync path
 * and shown next time.
 * The two path modes are hidden (both ""), so choosing a mode by its row does not run here.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncPathSettingsActivityTest {
    @Test
    public void chosenCloudFolderIsKeptAndShownNextTime() {
        UserInfoRepository users = UserInfoRepository.getInstance(RuntimeEnvironment.getApplication());
        users.removeAll();
        SyncPathSettingsActivity screen = Robolectric.buildActivity(SyncPathSettingsActivity.class).setup().get();
        String lastTime = screen.getString(R.string.sync_path_mode_title_last_time);
        assertEquals(screen.getString(R.string.sync_path_current, lastTime),
                ((TextView) screen.findViewById(R.id.tvCurrentSyncPath)).getText().toString());

        NorravioPath folder = new NorravioPath(new Sandbox(), "/scans");
        folder.setDisplayPath("Team/scans");
        screen.onActivityResult(10, Activity.RESULT_OK,
                new Intent().putExtra(UserInfoInternal.J(""), folder));

        String shown = screen.getString(R.string.sync_path_current, "Team/scans");
        assertEquals(shown, ((TextView) screen.findViewById(R.id.tvCurrentSyncPath)).getText().toString());
        assertFalse(users.getDefaultSyncPath().isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        SyncPathSettingsActivity again = Robolectric.buildActivity(SyncPathSettingsActivity.class).setup().get();
        assertEquals(shown, ((TextView) again.findViewById(R.id.tvCurrentSyncPath)).getText().toString());
    }
}
