/*
 * Checks the cloud folder picker. setUp starts a local server and adds a second space named Team.
 * It creates the folders Zeta, Docs/Sub and Alpha plus a file in sandbox 1, signs in, and opens
 * the picker with the server URL and token. It then waits for the two space rows. The tests click
 * rows to browse, use back and the save menu, and read rows from the adapter's data and the
 * breadcrumb depth from the tab count. The first test returns a chosen folder; the second is
 * refused for lack of write permission.
 */
package norravio.android.sdk.ui.norravio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import norravio.android.sdk.CloudTestSupport;
import norravio.android.sdk.R;
import norravio.android.sdk.api.ApiManager;
import norravio.android.sdk.ui.upload.UploadToNorravioActivity;
import norravio.cloudserver.LocalCloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Choosing the cloud folder: spaces, folders in pages, tabs as a breadcrumb, write permission. */
@RunWith(RobolectricTestRunner.class)
public class UploadToNorravioActivityTest {

    /**
     * These four fields are rebuilt for each test in setUp and shared by the helpers below.
     */
    private Application app;
    private LocalCloudServer server;
    private UploadToNorravioActivity activity;
    private NSNorravioFragment fragment;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // start also releases cached API clients, so the calls below go to this server.
        server = CloudTestSupport.start(app);
        server.addSandbox(2, "Team", false, 1);
        for (String dir : new String[] {"Zeta", "Docs/Sub", "Alpha"}) {
            new File(server.sandboxDir(1), dir).mkdirs();
        }
        // a.pdf never shows up among the rows: only folders are listed while choosing.
        CloudTestSupport.file(server.sandboxDir(1), "a.pdf", new byte[] {1});
        String token = CloudTestSupport.signIn(server, "ann@example.com").getToken();
        activity = Robolectric.buildActivity(UploadToNorravioActivity.class,
                UploadToNorravioActivity.Companion.makeIntent(app, server.baseUrl(), token)).setup().get();
        fragment = (NSNorravioFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        // The root level shows two rows, the user's own space and Team.
        awaitRows(2);
    }

    @After
    public void tearDown() {
        // Stopping the server and releasing the cached APIs keeps the next test from reaching this
        // server's URL.
        server.stop();
        ApiManager.forceReleaseApis();
    }

    /**
     * Reads names from the adapter's data rather than from views, so it works before the list is
     * laid out.
     */
    private List<String> rows() {
        RecyclerView list = fragment.requireView().findViewById(R.id.filesRecyclerView);
        List<String> names = new ArrayList<>();
        for (NorravioFile f : ((NSNorravioFilesAdapter) list.getAdapter()).getData()) {
            names.add(f.getName());
        }
        return names;
    }

    /**
     * Gives up after await's loop limit, after which the caller's assertions fail.
     */
    private void awaitRows(int count) throws InterruptedException {
        CloudTestSupport.await(() -> rows().size() == count);
    }

    /**
     * The list is laid out at screen size first so that view holders exist.
     * findViewHolderForAdapterPosition needs the row to be bound.
     */
    private void click(int row) {
        RecyclerView list = fragment.requireView().findViewById(R.id.filesRecyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
    }

    /**
     * Each tab is one level of the breadcrumb.
     */
    private int tabs() {
        return ((TabLayout) fragment.requireView().findViewById(R.id.tabLayout)).getTabCount();
    }

    @Test
    public void browseIntoAFolderAndReturnItsPath() throws Exception {
        View bar = fragment.requireView().findViewById(R.id.appbar);
        int listTop = fragment.requireView().findViewById(R.id.swipeRefresh).getTop();
        assertTrue(bar.getBottom() > 0 && listTop >= bar.getBottom()); // the first row is not under the app bar
        // The first row is the localized name of the user's own space, the second the added Team
        // space.
        assertEquals(app.getString(R.string.my_norravio), rows().get(0));
        assertEquals("Team", rows().get(1));

        click(0);
        awaitRows(3);
        // The folders were created as Zeta, Docs, Alpha but are listed sorted by name.
        assertEquals(List.of("Alpha", "Docs", "Zeta"), rows());
        // Row 1 is Docs, whose only child is Sub.
        click(1);
        awaitRows(1);
        assertEquals(List.of("Sub"), rows());
        // Three tabs: the root, the user's space and Docs.
        assertEquals(3, tabs());

        // Back goes up one level, dropping a tab and reloading the three folders.
        activity.onBackPressed();
        awaitRows(3);
        assertEquals(2, tabs());
        // Enters Docs again so that save picks Docs.
        click(1);
        awaitRows(1);

        shadowOf(activity).clickMenuItem(R.id.action_save);
        // Saving completes asynchronously, so the test waits for the activity to finish.
        CloudTestSupport.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        NorravioPath path = shadowOf(activity).getResultIntent()
                .getParcelableExtra(NorravioPath.EXTRA_NORRAVIO_PATH);
        // The sandbox id is "1", matching sandboxDir(1). The sub path is relative to the space,
        // and the display path starts with the space's localized name.
        assertEquals("1", path.getSandboxId());
        assertEquals("/Docs", path.getSubPath());
        assertEquals(app.getString(R.string.my_norravio) + "/Docs", path.getDisplayPath());
    }

    @Test
    public void readOnlySpaceIsNotChosen() throws Exception {
        // Row 1 is Team, which holds no folders.
        click(1);
        CloudTestSupport.await(() -> rows().isEmpty());
        shadowOf(activity).clickMenuItem(R.id.action_save);
        CloudTestSupport.await(() -> ShadowToast.getLatestToast() != null);

        // Saving into this space only shows the no-write-permission toast. The activity stays open
        // and sets no result.
        assertEquals(app.getString(R.string.no_write_permission), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertTrue(shadowOf(activity).getResultIntent() == null);
    }
}
