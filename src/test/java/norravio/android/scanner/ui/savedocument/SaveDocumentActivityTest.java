/*
 * Robolectric tests for the save-document screen and the reselect-sync-path screen. setUp clears
 * the user repository, so every test starts with no saved username or token. open() builds the
 * save screen from an intent that carries two pages. save() types a name and clicks the navigation
 * bar's end view, which is the confirm action. The tests check the prefilled name, the toasts for
 * refused names, that refused saves leave the screen open, and that the jpg and folder controls
 * are enabled only after a username and token are saved.
 */
package norravio.android.scanner.ui.savedocument;

import android.content.Intent;
import android.text.format.DateFormat;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import norravio.android.scanner.TestApp;
import norravio.android.scanner.R;
import norravio.android.scanner.data.DSDocumentResult;
import norravio.android.scanner.data.DSPage;
import norravio.android.scanner.data.UserInfoRepository;
import norravio.android.scanner.widget.NavigationView;
import norravio.android.sdk.ui.upload.UploadToNorravioActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SaveDocumentActivityTest {

    private TestApp app;

    @Before
    public void setUp() {
        // The cast holds because @Config makes TestApp the application.
        app = (TestApp) RuntimeEnvironment.getApplication();
        // Clearing the repository is what makes the guest and no-account cases below hold.
        UserInfoRepository.getInstance(app).removeAll();
    }

    private SaveDocumentActivity open() {
        ArrayList<DSPage> pages = new ArrayList<>();
        // Two pages, with ids page0 and page1, are enough to build a valid intent.
        for (int i = 0; i < 2; i++) {
            DSPage page = new DSPage();
            page.setId("page" + i);
            pages.add(page);
        }
        Intent intent = SaveDocumentActivity.Companion.makeIntent(app, pages);
        // setup() drives the activity through create, start and resume, so its views are inflated
        // before findViewById is used.
        return Robolectric.buildActivity(SaveDocumentActivity.class, intent).setup().get();
    }

    /**
     * The screen reports a refused name as a toast, so callers read ShadowToast after each save.
     */
    private static void save(SaveDocumentActivity activity, String name) {
        ((EditText) activity.findViewById(R.id.fileName)).setText(name);
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getEndView().performClick();
    }

    @Test
    public void defaultNameAndBadNamesAreRefused() {
        SaveDocumentActivity activity = open();
        // The name field starts filled with the current time, formatted with DOCUMENT_NAME_FORMAT.
        assertEquals(DateFormat.format(SaveDocumentActivity.DOCUMENT_NAME_FORMAT, System.currentTimeMillis()).toString(),
                ((EditText) activity.findViewById(R.id.fileName)).getText().toString());
        // An empty name is refused with the null-name message.
        save(activity, "");
        assertEquals(activity.getString(R.string.module_save_file_dialog_file_name_null), ShadowToast.getTextOfLatestToast());
        // This name has 51 characters and is refused as too long.
        save(activity, "123456789012345678901234567890123456789012345678901");
        assertEquals(activity.getString(R.string.module_save_file_dialog_file_name_over_length), ShadowToast.getTextOfLatestToast());
        // A slash is refused as a bad character.
        save(activity, "a/b");
        assertEquals(activity.getString(R.string.module_save_file_dialog_file_name_error), ShadowToast.getTextOfLatestToast());
        // None of the three refused saves finishes the activity.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void reselectConfirmedWithNoFolderAsksForOne() {
        DSDocumentResult document = new DSDocumentResult();
        document.setName("Invoice");
        ReselectSyncPathActivity activity = Robolectric.buildActivity(ReselectSyncPathActivity.class,
                ReselectSyncPathActivity.Companion.makeIntent(app, document)).setup().get();
        // no folder saved and no account: confirming asks to log in first
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getEndView().performClick();
        // With no folder saved and no login, confirming shows only the login prompt.
        assertEquals(app.getString(R.string.you_need_login_first), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void jpgAndCloudFolderOnlyWhenLoggedIn() {
        SaveDocumentActivity guest = open();
        assertFalse(guest.findViewById(R.id.jpg).isEnabled());
        assertFalse(guest.findViewById(R.id.filePath).isEnabled());

        // The token is saved before the second screen is opened, because the screen reads login
        // state when it is built.
        UserInfoRepository.getInstance(app).saveUsernameAndToken("user", "token");
        SaveDocumentActivity user = open();
        assertTrue(user.findViewById(R.id.jpg).isEnabled());
        assertTrue(user.findViewById(R.id.filePath).isEnabled());
        user.findViewById(R.id.filePathLayout).performClick(); // the folder row chooses the cloud folder
        // The click starts the upload activity for a result, so the test reads
        // getNextStartedActivityForResult rather than a plain started activity.
        assertEquals(UploadToNorravioActivity.class.getName(),
                shadowOf(user).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
