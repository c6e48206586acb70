package norravio.android.scanner.ui.settings;

import android.app.Application;

import com.elvishew.xlog.XLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import norravio.android.scanner.data.DocScannerRepository;
import norravio.android.scanner.data.InMemoryDocuments;
import norravio.android.scanner.data.UserInfoRepository;
import norravio.android.scanner.ui.main.MainViewModel;
import norravio.android.sdk.util.NorravioUtils;
import norravio.android.sdk.util.schedulers.ImmediateSchedulerProvider;

import static org.junit.Assert.*;

/**
 * The Settings tab: SettingsFragment hands its switches to SettingsPresenter (only Wi-Fi, auto-save photo)
 * and to MainViewModel (auto upload), and shows what the presenter loads. The fragment itself is not built
 * here: its layout's CustomProgressBar (storage quota) parses hidden ("") default colours when inflated.
 * All keys of UserInfoRepository are hidden (one key here), so each switch is set to the opposite of the
 * value left before it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPresenterTest {
    private UserInfoRepository users;
    private final List<String> shown = new ArrayList<>();
    private SettingsPresenter presenter;

    private final SettingsContract.View view = new SettingsContract.View() {
        @Override public void setPresenter(SettingsContract.Presenter p) { }
        @Override public void showUserInfo(UserInfoInternal info) { }
        @Override public void showLoginUi() { }
        @Override public void onLoadingUserInfoFinish(String username, boolean autoUpload, boolean onlyWiFi,
                                                      boolean autoSavePhoto, String syncPath) {
            shown.add(username + "," + autoUpload + "," + onlyWiFi + "," + autoSavePhoto + "," + syncPath);
        }
        @Override public void onLoadingUserInfoError(Throwable throwable) { shown.add("error " + throwable); }
        @Override public void showNetworkError() { }
        @Override public void showUnknownError(String message) { }
    };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        NorravioUtils.init(app, "test", "test");
        users = UserInfoRepository.getInstance(app);
        users.removeAll();
        presenter = new SettingsPresenter(view, new ImmediateSchedulerProvider(), users);
    }

    @Test
    public void tabLoadsTheKeptSettingsWithAutoUploadOnByDefault() {
        presenter.subscribe();
        assertEquals("[,true,false,false,]", shown.toString());
    }

    @Test
    public void switchesReachTheRepository() {
        XLog.init(); // L.init() builds its log cipher from a hidden key
        Application app = RuntimeEnvironment.getApplication();
        DocScannerRepository documents = InMemoryDocuments.repository(app);
        MainViewModel viewModel = new MainViewModel(users, documents);

        viewModel.setAutoUpload(false);
        assertFalse(users.isAutoUpload());
        assertFalse(viewModel.isAutoUpload().getValue());

        presenter.setOnlyWiFi(true);
        assertTrue(users.isOnlyWiFi());

        presenter.setAutoSavePhoto(false);
        assertFalse(users.isAutoSavePhoto());
    }
}
