/*
 * Tests MainViewModel built directly from a UserInfoRepository and an in-memory
 * DocScannerRepository, with no screen around it. It covers the remembered last scenario and the
 * one-shot capture event that CaptureLauncher turns into a CaptureActivity start, selection
 * counting under toggle, select-all and choice-mode changes, filtering by the first page's
 * scenario, and signing in from a system account or from an intent, then signing out. setUp
 * initialises the utilities and logging, then clears stored users, so every test starts signed out
 * with a fresh view model.
 */
package norravio.android.scanner.ui.main;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import norravio.android.scanner.data.DSDocument;
import norravio.android.scanner.data.DSDocumentResult;
import norravio.android.scanner.data.DSPage;
import norravio.android.scanner.data.DocScannerRepository;
import norravio.android.scanner.data.InMemoryDocuments;
import norravio.android.scanner.data.UserInfoRepository;
import norravio.android.scanner.ui.capture.CaptureActivity;
import norravio.android.scanner.event.EditType;
import norravio.android.scanner.ui.capture.ScenarioType;
import norravio.android.scanner.ui.dialog.AddWatermarkDialog;
import norravio.android.scanner.ui.dialog.PageSortDialog;
import com.elvishew.xlog.XLog;
import norravio.android.sdk.util.NorravioUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainViewModelTest {
    private Application app;
    private UserInfoRepository users;
    private DocScannerRepository documents;
    /**
     * Rebuilt in setUp, so selection and choice-mode state never carry from one test to the next.
     */
    private MainViewModel viewModel;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        NorravioUtils.init(app, "test", "test");
        XLog.init(); // L.init() builds its log cipher from a hidden key
        documents = InMemoryDocuments.repository(app);
        users = UserInfoRepository.getInstance(app);
        users.removeAll();
        viewModel = new MainViewModel(users, documents);
    }

    /**
     * In this helper, "in process" means no path and no DSDocument are set; select-all is expected
     * to skip exactly such documents.
     */
    private DSDocumentResult document(long id, boolean inProcess) {
        DSDocumentResult result = new DSDocumentResult();
        result.setId(id);
        result.setName("doc" + id);
        if (!inProcess) {
            result.setPath(new File(app.getFilesDir(), "doc" + id + ".pdf").getPath());
            result.setDocument(new DSDocument());
        }
        return result;
    }

    private void idle() {
        // LiveData values posted by submitDocuments land only after the main looper runs, so tests
        // call this before reading the lists.
        shadowOf(app.getMainLooper()).idle();
    }

    @Test
    public void scanButtonReusesTheLastScenarioAndLaunchesCapture() {
        // Before any scan, the last-used scenario defaults to DOCUMENT.
        assertEquals(ScenarioType.DOCUMENT, viewModel.getLastUseScenarioType());
        viewModel.postCaptureEvent(ScenarioType.BUSINESS_CARD, true);

        // getContentIfNotHandled hands out the event once and returns null on every later call, so
        // a second read cannot start capture twice.
        CaptureEvent event = viewModel.getCaptureEvent().getValue().getContentIfNotHandled();
        assertEquals(new CaptureEvent(ScenarioType.BUSINESS_CARD, true), event);
        assertNull(viewModel.getCaptureEvent().getValue().getContentIfNotHandled());
        // the next start of the main screen remembers it
        assertEquals(ScenarioType.BUSINESS_CARD,
                new MainViewModel(users, documents).getLastUseScenarioType());

        // The activity is only constructed, not created; CaptureLauncher needs it just as the
        // place to start the intent from.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        new CaptureLauncher(main).invoke(event);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
        // scenario and fix mode travel under hidden keys: both are "" here, so the fix mode written last is what arrives
        assertTrue(started.getBooleanExtra(PageSortDialog.decode(""), false));
    }

    @Test
    public void selectionCountFollowsToggleSelectAllAndChoiceMode() {
        DSDocumentResult a = document(1, false), b = document(2, false), busy = document(3, true);
        viewModel.submitDocuments(Arrays.asList(a, b, busy));
        idle();
        // No scenario was chosen, so all three documents reach the scenario list, including the
        // one in process.
        assertEquals(3, viewModel.getScenarioDocuments().getValue().size());

        // Toggles are made in MULTIPLE mode; toggling the same document twice returns the count to
        // 0.
        viewModel.setChoiceMode(ChoiceMode.MULTIPLE);
        viewModel.toggleDocumentSelected(a);
        assertEquals(1, viewModel.getSelectedCount());
        viewModel.toggleDocumentSelected(a);
        assertEquals(0, viewModel.getSelectedCount());

        // select all skips documents still in process
        viewModel.toggleAllDocumentsSelected();
        assertEquals(Arrays.asList(a, b), viewModel.getSelectedDocuments().getValue());
        // and toggling again clears it, the one in process aside
        viewModel.toggleAllDocumentsSelected();
        assertEquals(0, viewModel.getSelectedCount());
        // Selects a and b again, so the switch to NONE has a selection to clear.
        viewModel.toggleAllDocumentsSelected();

        viewModel.setChoiceMode(ChoiceMode.NONE);
        assertEquals(ChoiceMode.NONE, viewModel.getChoiceMode().getValue());
        assertEquals(0, viewModel.getSelectedCount());
    }

    @Test
    public void scenarioFilterKeepsDocumentsWhoseFirstPageIsOfThatScenario() {
        DSDocumentResult card = document(1, false), plain = document(2, false), empty = document(3, false);
        card.setPages(new ArrayList<>(Arrays.asList(page(ScenarioType.BUSINESS_CARD), page(ScenarioType.DOCUMENT))));
        plain.setPages(new ArrayList<>(Arrays.asList(page(ScenarioType.DOCUMENT))));
        empty.setPages(new ArrayList<>());
        // The filter is set before submitting, so the scenario list is computed for BUSINESS_CARD
        // on arrival. card qualifies by its first page alone, and empty, having no pages, is left
        // out.
        viewModel.loadDocuments(ScenarioType.BUSINESS_CARD);
        viewModel.submitDocuments(Arrays.asList(card, plain, empty));
        idle();
        assertEquals(Arrays.asList(card), viewModel.getScenarioDocuments().getValue());
        // The full list keeps all three whatever the filter.
        assertEquals(3, viewModel.getAllDocuments().getValue().size());
    }

    private static DSPage page(ScenarioType scenario) {
        DSPage page = new DSPage();
        // The scenario is stored as its ordinal, which the filter compares against.
        page.setScenarioOrdinal(scenario.ordinal());
        return page;
    }

    @Test
    public void autoSignInTakesTheAccountKeptInTheSystem() throws InterruptedException {
        AccountManager accounts = AccountManager.get(app);
        Account account = new Account("ann", "norravio.android");
        // The account's password and server-URI user data are what quickLogin is expected to copy
        // into the user repository.
        accounts.addAccountExplicitly(account, "t0ken", null);
        accounts.setUserData(account, "key.ACCOUNT_MANAGER_SERVER_URI", "http://localhost:9/");
        assertTrue(users.needLogin());

        viewModel.quickLogin();
        // Polls at most 300 times at 10 ms, about 3 seconds, for the background read; if the URL
        // never arrives, the asserts below fail.
        for (int i = 0; i < 300 && !"http://localhost:9/".equals(users.getBaseUrl()); i++) {
            Thread.sleep(10); // the account is read off the main thread
        }
        assertFalse(users.needLogin());
        assertEquals("http://localhost:9/", users.getBaseUrl());
    }

    @Test
    public void signInStoresWelcomeResultAndSignOutClearsIt() {
        // The intent carries the user name and token under the keys login reads; logout must then
        // clear both the stored login and the user LiveData.
        viewModel.login(new Intent()
                .putExtra(EditType.decode(""), "ann")
                .putExtra(AddWatermarkDialog.decode(""), "t0ken"));
        assertFalse(users.needLogin());

        viewModel.logout();
        assertTrue(users.needLogin());
        assertNull(viewModel.getUserInfo().getValue());
    }
}
