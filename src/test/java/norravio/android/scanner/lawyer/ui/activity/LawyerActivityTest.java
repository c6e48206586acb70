/*
 * Drives LawyerActivity under Robolectric through four cases: the home tab's fragment, tab taps,
 * the folder button that opens FileExploreActivity, and a picked file whose type the content
 * resolver cannot tell. setUp gives NorravioUtils test values and sets App.context before any
 * activity is built.
 */
package norravio.android.scanner.lawyer.ui.activity;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import norravio.android.scanner.App;
import norravio.android.scanner.R;
import norravio.android.scanner.lawyer.ui.fragment.FileExploreFragment;
import norravio.android.scanner.lawyer.ui.fragment.HomeFragment;
import norravio.android.sdk.util.NorravioUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LawyerActivityTest {

    @Before
    public void setUp() {
        NorravioUtils.init(RuntimeEnvironment.getApplication(), "test", "test");
        App.context = RuntimeEnvironment.getApplication(); // what App.onCreate sets
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible; idling the
     * main looper then runs posted work, such as pending fragment transactions, that the lookups
     * below depend on.
     */
    private static LawyerActivity started() {
        LawyerActivity activity = Robolectric.buildActivity(LawyerActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void showsTheHomeTabAndKeepsOneFragmentPerTab() {
        LawyerActivity activity = started();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.home_container);
        assertTrue(shown instanceof HomeFragment);
        assertTrue(shown.isVisible());

        assertTrue(activity.findViewById(R.id.tab_calendar).getHeight() > 0); // the tabs can be tapped
        // the tab keys are hidden (all alike), so every tab shows the home fragment again
        activity.findViewById(R.id.tab_calendar).performClick();
        activity.findViewById(R.id.tab_mine).performClick();
        ShadowLooper.idleMainLooper();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // After two taps only one fragment is held, so switching tabs does not add a second one.
        assertEquals(1, fragments.size());
        assertTrue(fragments.get(0).isVisible());
    }

    @Test
    public void folderButtonOpensTheFileExplorer() {
        LawyerActivity activity = started();
        activity.findViewById(R.id.wechat).performClick();
        // Robolectric records the intent instead of launching the activity, so the test builds
        // FileExploreActivity itself below.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FileExploreActivity.class.getName(), started.getComponent().getClassName());

        // Building the explorer from the recorded intent hands it whatever extras LawyerActivity
        // put there.
        FileExploreActivity explorer = Robolectric.buildActivity(FileExploreActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(explorer.getSupportFragmentManager().findFragmentById(R.id.container) instanceof FileExploreFragment);
    }

    @Test
    public void pickedFileOfUnknownTypeIsRefusedAsTheWrongType() {
        LawyerActivity activity = started();
        activity.findViewById(R.id.moreFile).performClick();
        // This is the intent sent to pick a file; receiveResult delivers the picked file's result
        // back for it.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        // the content resolver knows no type for this file
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://files/7")));
        ShadowLooper.idleMainLooper();
        // The refusal shows as a toast holding the wrong_file_type string.
        assertEquals(activity.getString(R.string.wrong_file_type), ShadowToast.getTextOfLatestToast());
    }
}
