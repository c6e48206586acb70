/*
 * Drives MainActivity under Robolectric through its privacy gate, the home list's rows and
 * multi-select mode, the scenario spinner and pull-to-refresh, the header's login card, banner and
 * scenario cards, and its handling of CreateDocumentEvent. Each test builds the activity, clicks
 * views or posts EventBus events, then drains the main looper with idle() before checking started
 * intents, view visibility, the latest toast or the MainViewModel shared by the activity and its
 * fragment. setUp clears stored user info and ends the guide before every test, so each test
 * starts signed out with no guide overlay. agreedMain records privacy consent before building, so
 * the consent dialog never appears in those tests.
 */
package norravio.android.scanner.ui.main;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import norravio.android.scanner.R;
import norravio.android.scanner.ShadowCrashReport;
import norravio.android.scanner.TestApp;
import norravio.android.scanner.data.DSDocument;
import norravio.android.scanner.data.DSDocumentResult;
import norravio.android.scanner.data.UserInfoRepository;
import norravio.android.scanner.service.CreateDocumentEvent;
import norravio.android.scanner.service.DocumentService;
import norravio.android.scanner.ui.capture.CaptureActivity;
import norravio.android.scanner.ui.capture.ScenarioType;
import norravio.android.scanner.ui.common.OKCancelDialogFragment;
import norravio.android.scanner.ui.documentdetails.DocumentDetailsActivity;
import norravio.android.scanner.ui.newbieguide.GuideManager;
import norravio.android.sdk.ui.splash.PrivacyDialog;
import norravio.android.sdk.ui.web.H5Activity;
import norravio.android.sdk.ui.welcome.WelcomeActivity;
import norravio.android.sdk.util.SPManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main screen as the manifest starts it, with its home list (MainFragment) in the content frame. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, shadows = ShadowCrashReport.class, instrumentedPackages = "com.tencent.bugly.crashreport")
public class MainActivityTest {
    private TestApp app;

    @Before
    public void setUp() {
        app = (TestApp) RuntimeEnvironment.getApplication();
        // Every test starts as a guest; the spinner test depends on this for its visible login
        // card and disabled pull-to-refresh.
        UserInfoRepository.getInstance(app).removeAll();
        GuideManager.INSTANCE.endGuide(); // the guide overlay's background colour is hidden ("")
    }

    /**
     * Runs the tasks queued on the main looper; tests call it after clicks and posts whose effects
     * arrive as queued work rather than at once.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only an added dialog counts, so a dismissed one that is still listed is skipped; null means
     * no consent dialog is showing, which the gate test asserts after cancelling.
     */
    private static PrivacyDialog privacyDialog(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PrivacyDialog && f.isAdded()) return (PrivacyDialog) f;
        }
        return null;
    }

    /**
     * Consent must be recorded before the build, because setup() runs create, start, postCreate,
     * resume and visible in one go and the gate is decided during that.
     */
    private MainActivity agreedMain() {
        SPManager.recordShowSplashPrivacy();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static MainFragment home(MainActivity main) {
        // The cast throws ClassCastException if the content frame holds any other fragment, so a
        // wrong screen fails loudly instead of quietly.
        return (MainFragment) main.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
    }

    /** The view model the screen and its fragment share (made by the screen's own factory). */
    private static MainViewModel viewModel(MainActivity main) {
        // With the activity as owner, the provider returns the instance the activity already
        // holds, so the asserts read the screen's live selection state instead of a fresh model.
        return new ViewModelProvider(main).get(MainViewModel.class);
    }

    /** A document without pages: page thumbnails go through ImageLoader, whose placeholder colours are hidden (""). */
    private DSDocumentResult document(long id, Boolean synced) {
        // The id sets both the name and the path, e.g. 2 gives "doc2" and files/doc2.pdf; the file
        // itself is never created. synced is a Boolean, so null may also be passed.
        DSDocumentResult result = new DSDocumentResult();
        result.setId(id);
        result.setName("doc" + id);
        result.setCreateDate(System.currentTimeMillis());
        result.setPath(new File(app.getFilesDir(), "doc" + id + ".pdf").getPath());
        result.setDocument(new DSDocument());
        result.setSynced(synced);
        result.setPages(new ArrayList<>());
        return result;
    }

    private static void post(DSDocumentResult... documents) {
        // All given documents go under the single key 1L, so they form one group in the given
        // order; idle() then lets the main-thread delivery reach the list.
        LongSparseArray<ArrayList<DSDocumentResult>> byDay = new LongSparseArray<>();
        byDay.put(1L, new ArrayList<>(Arrays.asList(documents)));
        EventBus.getDefault().post(byDay);
        idle();
    }

    private static void layout(View view, int width, int height) {
        // EXACTLY specs followed by layout at the origin make the RecyclerView create and bind
        // holders; without this, findViewHolderForAdapterPosition returns null. A 480 by 1600
        // frame has room for both test rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void privacyGateReopensFromTheMaskUntilAgreed() {
        // Built without recorded consent, so the dialog must appear during setup.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mask = main.findViewById(R.id.privacy_mask);
        PrivacyDialog dialog = privacyDialog(main);
        assertNotNull(dialog);
        // its links open the privacy policy in the app's web page
        TextView links = dialog.requireDialog().findViewById(R.id.tv_clickable);
        ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class)[0].onClick(links);
        // getNextStartedActivity removes the intent it returns, so each assert consumes exactly
        // one start and later checks see only newer ones.
        Intent policy = shadowOf(main).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), policy.getComponent().getClassName());
        assertEquals(H5Activity.PRIVACY_POLICY_URL, policy.getStringExtra("address") /* H5Activity.INTENT_ADDRESS */);

        // Cancel dismisses through the fragment manager, so idle() is needed before the dialog is
        // gone and the mask can be checked.
        dialog.requireDialog().findViewById(R.id.tv_cancel).performClick();
        idle();
        assertEquals(View.VISIBLE, mask.getVisibility());
        assertNull(privacyDialog(main));
        // until agreed, the app's buttons are not joined
        main.findViewById(R.id.select_all).performClick();
        // null rather than an empty list shows that no value was ever set, i.e. the click never
        // reached the view model.
        assertNull(viewModel(main).getSelectedDocuments().getValue());

        // A tap on the still-visible mask brings the dialog back; the confirm button is looked up
        // only after idle() has attached it.
        mask.performClick();
        idle();
        privacyDialog(main).requireDialog().findViewById(R.id.tv_confim).performClick();
        idle();
        assertEquals(View.GONE, mask.getVisibility());
        // After confirming, the stored flag no longer asks for the privacy screen, so later starts
        // skip it.
        assertFalse(SPManager.isShowSplashPrivacy());
        // agreeing joined the buttons: select-all now reaches the view model
        main.findViewById(R.id.select_all).performClick();
        assertNotNull(viewModel(main).getSelectedDocuments().getValue());
    }

    @Test
    public void homeListShowsDocumentsOpensThemAndSelects() {
        MainActivity main = agreedMain();
        assertNull(privacyDialog(main));
        MainFragment fragment = home(main);
        // The empty view shows until the first document list arrives over EventBus.
        assertEquals(View.VISIBLE, fragment.binding.empty.getVisibility());

        // Document 1 is synced and document 2 is not, which the two rows' sync labels are checked
        // against.
        post(document(1, true), document(2, false));
        assertEquals(View.GONE, fragment.binding.empty.getVisibility());
        RecyclerView list = fragment.binding.documents;
        layout(list, 480, 1600);
        // first keeps the view of row 0 and is read again after later layouts, so those asserts
        // rely on row 0 keeping this same view when rebound.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(main.getString(R.string.sync_to_cloud), ((TextView) first.findViewById(R.id.tv_document_sync)).getText());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(main.getString(R.string.fail_to_sync), ((TextView) second.findViewById(R.id.tv_document_sync)).getText());
        assertEquals(View.GONE, first.findViewById(R.id.checkbox).getVisibility());

        // Outside multi-select, a row tap starts DocumentDetailsActivity directly.
        first.performClick();
        assertEquals(DocumentDetailsActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // multi-select: the bar's checkbox, then a tap selects instead of opening; the rows show their check marks
        fragment.binding.fixed.checkbox.performClick();
        idle();
        // A fresh layout rebinds the rows, so they pick up the new choice mode and show their
        // checkboxes.
        layout(list, 480, 1600);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottomActionBar).getVisibility());
        assertEquals(View.VISIBLE, first.findViewById(R.id.checkbox).getVisibility());
        // Delete stays disabled while nothing is selected.
        assertFalse(main.findViewById(R.id.delete).isEnabled());
        first.performClick();
        idle();
        // null proves the tap only toggled the selection and started nothing.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.module_main_selected, 1), fragment.binding.fixed.selected.getText().toString());
        assertTrue(main.findViewById(R.id.delete).isEnabled());
        main.findViewById(R.id.select_all).performClick();
        idle();
        // Select-all takes both documents, and the count is read from the floating bar's label, so
        // both bars are expected to show the same text.
        assertEquals(main.getString(R.string.module_main_selected, 2), fragment.binding.floating.selected.getText().toString());
        // Delete only asks for confirmation; the dialog is left unanswered, so no document is
        // removed.
        main.findViewById(R.id.delete).performClick();
        idle();
        assertTrue(main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof OKCancelDialogFragment));

        // Finish leaves multi-select: the bar and the row checkboxes hide again and the selection
        // count returns to 0.
        fragment.binding.fixed.finish.performClick();
        idle();
        layout(list, 480, 1600);
        assertEquals(View.GONE, main.findViewById(R.id.bottomActionBar).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.checkbox).getVisibility());
        assertEquals(0, viewModel(main).getSelectedCount());

        // a tap while the list changes, before it is laid out again, finds no document and opens none
        list.getAdapter().notifyDataSetChanged();
        first.performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void scenarioSpinnerChoosesTheScenarioAndPullToRefreshSyncs() throws Exception {
        MainActivity main = agreedMain();
        MainFragment fragment = home(main);
        ShadowApplication shadowApp = shadowOf(app);
        while (shadowApp.getNextStartedService() != null) ;

        // entry 0 is "all documents", then one per scenario card
        fragment.binding.fixed.spinner.setSelection(3);
        idle();
        assertEquals(ScenarioType.BUSINESS_CARD, viewModel(main).getScenarioType().getValue());
        assertEquals(3, fragment.binding.floating.spinner.getSelectedItemPosition());
        assertEquals(DocumentService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        // a guest sees the login card, and the pull is off until signed in (the account's keys are hidden and
        // collide with the auto-upload setting's, so a signed-in start cannot be made here)
        assertEquals(View.VISIBLE, fragment.binding.header.login.getVisibility());
        assertFalse(fragment.binding.refresh.isEnabled());
        // SwipeRefreshLayout has no getter for its listener, so the private mListener field is
        // read by reflection and onRefresh called directly; this gets past the disabled state and
        // shows that a refresh still starts DocumentService.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(fragment.binding.refresh)).onRefresh();
        assertEquals(DocumentService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void loginCardBannerAndScenarioCardsStartTheirScreens() {
        // The three header targets are checked in turn; each getNextStartedActivity consumes the
        // previous start.
        MainActivity main = agreedMain();
        MainFragment fragment = home(main);
        fragment.binding.header.login.performClick();
        assertEquals(WelcomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        fragment.binding.header.banner.performClick();
        assertEquals(H5Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        RecyclerView cards = fragment.binding.header.scenarios;
        // The scenario cards are laid out 1200 by 400, so a holder exists at position 1.
        layout(cards, 1200, 400);
        cards.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The capture start appears only after queued work runs, so idle() comes before the intent
        // is read.
        idle();
        Intent capture = shadowOf(main).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), capture.getComponent().getClassName());
    }

    @Test
    public void documentServiceEventsReachTheScreen() {
        MainActivity main = agreedMain();
        // A null payload is enough for the failure statuses; each one should leave its own message
        // as the latest toast.
        EventBus.getDefault().post(new CreateDocumentEvent(CreateDocumentEvent.STATUS_FAILED, null));
        idle();
        assertEquals(main.getString(R.string.module_documents_failed_to_create_document), ShadowToast.getTextOfLatestToast());
        EventBus.getDefault().post(new CreateDocumentEvent(CreateDocumentEvent.STATUS_UPDATE_FAILED, null));
        idle();
        assertEquals(main.getString(R.string.module_documents_document_update_failed), ShadowToast.getTextOfLatestToast());
    }
}
