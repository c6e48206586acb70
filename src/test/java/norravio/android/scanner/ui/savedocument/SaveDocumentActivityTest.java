package norravio.android.scanner.ui.savedocument;

import android.content.Intent;
import android.text.format.DateFormat;
import android.widget.EditText;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;

import io.gallero.sdk.GalleroSDKInitializer;
import norravio.android.scanner.App;
import norravio.android.scanner.R;
import norravio.android.scanner.data.DSPage;
import norravio.android.scanner.data.DaoMaster;
import norravio.android.scanner.data.DaoSession;
import norravio.android.scanner.data.UserInfoRepository;
import norravio.android.scanner.widget.NavigationView;
import norravio.android.sdk.util.NorravioUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The screen reaches its repository through the App (Injection casts to it): a test App supplies it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SaveDocumentActivityTest.TestApp.class)
public class SaveDocumentActivityTest {

    public static class TestApp extends App {
        private DaoSession session;

        @Override
        public void onCreate() {
            NorravioUtils.init(this, "test", "test");
            XLog.init(LogLevel.NONE); // L.init's log cipher key is hidden ("") and refuses to start
            new GalleroSDKInitializer().sdkFilesDirectory(this, new File(getFilesDir(), "sdk")).initialize(this);
        }

        /** The project's DaoMaster on an in-memory database: its tables carry hidden ("") names and cannot be made. */
        @Override
        public DaoSession getDaoSession() {
            if (session == null) {
                session = new DaoMaster(new StandardDatabase(SQLiteDatabase.create(null))).newSession(IdentityScopeType.None);
            }
            return session;
        }
    }

    private TestApp app;

    @Before
    public void setUp() {
        app = (TestApp) RuntimeEnvironment.getApplication();
        UserInfoRepository.getInstance(app).removeAll();
    }

    private SaveDocumentActivity open() {
        ArrayList<DSPage> pages = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            DSPage page = new DSPage();
            page.setId("page" + i);
            pages.add(page);
        }
        Intent intent = SaveDocumentActivity.Companion.makeIntent(app, pages);
        return Robolectric.buildActivity(SaveDocumentActivity.class, intent).setup().get();
    }

    private static void save(SaveDocumentActivity activity, String name) {
        ((EditText) activity.findViewById(R.id.fileName)).setText(name);
        ((NavigationView) activity.findViewById(R.id.navigation_view)).getEndView().performClick();
    }

    @Test
    public void defaultNameAndBadNamesAreRefused() {
        SaveDocumentActivity activity = open();
        assertEquals(DateFormat.format(SaveDocumentActivity.DOCUMENT_NAME_FORMAT, System.currentTimeMillis()).toString(),
                ((EditText) activity.findViewById(R.id.fileName)).getText().toString());
        save(activity, "");
        assertEquals(activity.getString(R.string.module_save_file_dialog_file_name_null), ShadowToast.getTextOfLatestToast());
        save(activity, "123456789012345678901234567890123456789012345678901");
        assertEquals(activity.getString(R.string.module_save_file_dialog_file_name_over_length), ShadowToast.getTextOfLatestToast());
        save(activity, "a/b");
        assertEquals(activity.getString(R.string.module_save_file_dialog_file_name_error), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void jpgAndCloudFolderOnlyWhenLoggedIn() {
        SaveDocumentActivity guest = open();
        assertFalse(guest.findViewById(R.id.jpg).isEnabled());
        assertFalse(guest.findViewById(R.id.filePath).isEnabled());

        UserInfoRepository.getInstance(app).saveUsernameAndToken("user", "token");
        SaveDocumentActivity user = open();
        assertTrue(user.findViewById(R.id.jpg).isEnabled());
        assertTrue(user.findViewById(R.id.filePath).isEnabled());
    }
}
