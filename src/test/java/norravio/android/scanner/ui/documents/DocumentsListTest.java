/*
 * Hosts DocumentsFragment in a bare AppCompatActivity with a DocumentsPresenter on immediate
 * schedulers, an in-memory repository and a cleared UserInfoRepository, on a shadowed network that
 * has internet. Documents reach the list through DocumentsArrayConsumer in the day groups that
 * show builds. idle lays the RecyclerView out at 1080x1920 so that item can find view holders.
 * Tests then click rows, the bottom bar and cards and read what followed: activities from the
 * shadow activity, DocumentService starts counted by startedSyncs, and toasts.
 */
package norravio.android.scanner.ui.documents;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvishew.xlog.XLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import norravio.android.scanner.R;
import norravio.android.scanner.data.DSDocument;
import norravio.android.scanner.data.DSDocumentResult;
import norravio.android.scanner.data.DocScannerRepository;
import norravio.android.scanner.data.InMemoryDocuments;
import norravio.android.scanner.data.UserInfoRepository;
import norravio.android.scanner.service.DocumentService;
import norravio.android.scanner.ui.capture.CaptureActivity;
import norravio.android.scanner.ui.documentdetails.DocumentDetailsActivity;
import norravio.android.scanner.ui.newbieguide.GuideManager;
import norravio.android.scanner.util.DateUtils;
import norravio.android.sdk.ui.welcome.WelcomeActivity;
import norravio.android.sdk.util.NorravioUtils;
import norravio.android.sdk.util.schedulers.ImmediateSchedulerProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The documents list: DocumentsFragment with its DocumentsPresenter, joined as DocumentsActivity joins them. */
@RunWith(RobolectricTestRunner.class)
public class DocumentsListTest {
    /**
     * Milliseconds in a day; now - 10 * DAY falls on a different day from now.
     */
    private static final long DAY = 24L * 3600 * 1000;
    private Application app;
    private DocScannerRepository repository;
    private AppCompatActivity activity;
    private DocumentsFragment fragment;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        NorravioUtils.init(app, "test", "test");
        XLog.init(); // L.init() builds its log cipher from a hidden key
        repository = InMemoryDocuments.repository(app);
        // Clears stored account data so each test starts without a login.
        UserInfoRepository.getInstance(app).removeAll();
        setConnected(true);
    }

    private void setConnected(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        // Only the INTERNET capability differs; disconnected means capabilities with none.
        if (connected) shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    private DSDocumentResult document(String name, long createDate, Boolean synced) throws IOException {
        DSDocumentResult doc = new DSDocumentResult();
        // The id comes from the name's hash, so documents with different names here get different
        // ids.
        doc.setId((long) name.hashCode());
        doc.setName(name);
        doc.setPages(new ArrayList<>());
        doc.setCreateDate(createDate);
        // false marks a document that still needs uploading, which refresh and the row's sync
        // button act on.
        doc.setSynced(synced);
        File pdf = new File(app.getExternalFilesDir(null), name + ".pdf");
        try (FileOutputStream out = new FileOutputStream(pdf)) {
            // Writes a small real file at the document's path.
            out.write(new byte[]{'%', 'P', 'D', 'F'});
        }
        doc.setPath(pdf.getPath());
        doc.setDocument(new DSDocument());
        return doc;
    }

    /** Hands the documents to the list as DocumentsArrayConsumer does, grouped under the repository's day keys. */
    private void show(DSDocumentResult... docs) {
        LongSparseArray<ArrayList<DSDocumentResult>> groups = new LongSparseArray<>();
        for (DSDocumentResult doc : docs) {
            // Keys are negated day starts, so LongSparseArray's ascending order puts newer days
            // first. Today's key is -T and an older day's is -(T - 10 * DAY), which is larger, so
            // today comes first.
            long key = -DateUtils.accurateToDay(doc.getCreateDate());
            // One list per day, filled in argument order.
            if (groups.get(key) == null) groups.put(key, new ArrayList<>());
            groups.get(key).add(doc);
        }
        new DocumentsArrayConsumer((DocumentsPresenter) fragment.mPresenter).accept(groups);
        idle();
    }

    private void showList() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup so it applies when the activity is created.
        controller.get().setTheme(R.style.AppTheme);
        activity = controller.setup().get();
        fragment = new DocumentsFragment();
        // The presenter is not kept here; the test reaches it later through fragment.mPresenter.
        new DocumentsPresenter(fragment, new ImmediateSchedulerProvider(), repository, UserInfoRepository.getInstance(app));
        // commitNow attaches the fragment at once, so its views exist before idle touches
        // recyclerView.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
    }

    private void idle() {
        RecyclerView list = fragment.recyclerView;
        // Without a measured and laid-out size the RecyclerView binds no rows, and item would find
        // no view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View item(int position) {
        // Only positions laid out within the 1920 px height have a view holder.
        return fragment.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private int startedSyncs() {
        ShadowApplication shadowApp = shadowOf(app);
        int n = 0;
        // Drains every started service, checking that each one is a DocumentService.
        for (Intent i = shadowApp.getNextStartedService(); i != null; i = shadowApp.getNextStartedService()) {
            assertEquals(DocumentService.class.getName(), i.getComponent().getClassName());
            n++;
        }
        return n;
    }

    @Test
    public void documentsAreGroupedByDayAndOpenDetails() throws IOException {
        long now = System.currentTimeMillis();
        showList();
        show(document("old", now - 10 * DAY, true), document("today1", now, true), document("today2", now, true));

        DocumentsAdapter adapter = fragment.mDocumentsAdapter;
        // Five rows: today's header, today1, today2, the older day's header, and old.
        assertEquals(5, adapter.getItemCount());
        assertEquals(View.VISIBLE, fragment.recyclerView.getVisibility());
        assertEquals(app.getString(R.string.today),
                ((TextView) item(0).findViewById(R.id.tv_document_group_title)).getText().toString());
        assertEquals("today1", adapter.getItem(1).getName());
        assertEquals(DocumentsAdapter.ITEM_TYPE_GROUP_HEADER, adapter.getItemViewType(3));
        assertEquals("old", adapter.getItem(4).getName());

        // Tapping a document row opens DocumentDetailsActivity.
        item(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DocumentDetailsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstRunGuideThenLoginCardStoresTheAccount() throws IOException {
        assertTrue(GuideManager.INSTANCE.guideNotCompleted());
        showList();
        show(document("doc", System.currentTimeMillis(), true));
        // Showing the list with a document marks the first-run guide as completed and provides a
        // guide controller.
        assertFalse(GuideManager.INSTANCE.guideNotCompleted());
        assertNotNull(fragment.getGuideController());

        // closing the guide of a user not logged in opens the login screen, as the login card does
        fragment.getGuideController().remove();
        ShadowActivity shadowActivity = shadowOf(activity);
        assertEquals(WelcomeActivity.class.getName(),
                shadowActivity.getNextStartedActivityForResult().intent.getComponent().getClassName());

        View card = activity.findViewById(R.id.banner_Login);
        // The login card shows while no account is stored, and tapping it opens WelcomeActivity
        // for a result.
        assertEquals(View.VISIBLE, card.getVisibility());
        card.performClick();
        ShadowActivity.IntentForResult login = shadowActivity.getNextStartedActivityForResult();
        assertEquals(WelcomeActivity.class.getName(), login.intent.getComponent().getClassName());

        Intent account = new Intent().putExtra(WelcomeActivity.EXTRA_USERNAME, "user")
                .putExtra(WelcomeActivity.EXTRA_TOKEN, "token");
        // Returning RESULT_OK with a username and token stores the account, so needLogin turns
        // false.
        shadowActivity.receiveResult(login.intent, Activity.RESULT_OK, account);
        assertFalse(UserInfoRepository.getInstance(app).needLogin());
        UserInfoRepository.getInstance(app).removeAll();
    }

    @Test
    public void longPressSelectsForShareAndDelete() throws IOException {
        showList();
        show(document("drop", System.currentTimeMillis(), true), document("keep", System.currentTimeMillis(), true));

        // Position 1 is the first document, below its header. A long press enters choice mode: the
        // bottom bar shows and the camera button hides.
        item(1).performLongClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_documents_bottom_bar).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.fab_documents_camera).getVisibility());
        // Checked items are adapter positions.
        assertEquals(Arrays.asList(1), fragment.mDocumentsAdapter.getCheckedItems());
        assertTrue(activity.findViewById(R.id.tv_documents_share).isEnabled());

        activity.findViewById(R.id.tv_documents_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());

        // the confirmation's buttons stand under hidden argument keys; its appearance is what runs
        activity.findViewById(R.id.tv_documents_delete).performClick();
        idle();
        // Delete shows a confirmation fragment under the tag "fragment.tag.DELETE".
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("fragment.tag.DELETE"));

        // a second document makes share (one document only) unavailable; back leaves the choice mode
        item(2).performClick();
        assertEquals(2, fragment.mDocumentsAdapter.getCheckedItems().size());
        assertFalse(activity.findViewById(R.id.tv_documents_share).isEnabled());
        // onBackClicked leaves choice mode, hides the bar and empties the selection.
        fragment.onBackClicked();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_documents_bottom_bar).getVisibility());
        assertTrue(fragment.mDocumentsAdapter.getCheckedItems().isEmpty());
    }

    @Test
    public void pullToRefreshAndReUploadRequestSync() throws Exception {
        showList();
        show(document("failed", System.currentTimeMillis(), false));
        // without a token the pull is switched off; its listener is what a pull runs
        assertFalse(fragment.swipeRefreshLayout.isEnabled());

        // The listener is read from SwipeRefreshLayout's private field by reflection, because the
        // disabled layout cannot be pulled.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        SwipeRefreshLayout.OnRefreshListener refresh =
                (SwipeRefreshLayout.OnRefreshListener) listener.get(fragment.swipeRefreshLayout);
        refresh.onRefresh();
        // The one unsynced document gives one DocumentService start.
        assertEquals(1, startedSyncs());

        // The row's sync button starts an upload for that document.
        item(1).findViewById(R.id.tv_document_sync).performClick();
        assertEquals(1, startedSyncs());

        setConnected(false);
        refresh.onRefresh();
        // Offline, nothing starts: a toast is shown instead and auto sync is switched off in the
        // presenter's companion.
        assertEquals(0, startedSyncs());
        assertEquals(app.getString(R.string.common_wireless_network_setting_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(DocumentsPresenter.Companion.getCanAutoSync());
    }

    @Test
    public void resettingOrDeletingTellsWhenTheStoreFails() throws IOException {
        showList();
        // the documents table cannot exist here (its SQL is hidden): storing the reset fails
        fragment.mPresenter.resetDocumentSyncPath(document("failed", System.currentTimeMillis(), false));
        idle();
        assertEquals(app.getString(R.string.internal_data_error), ShadowToast.getTextOfLatestToast());
        // and so does deleting (the reload after it fails too)
        ShadowToast.reset();
        fragment.mPresenter.deleteDocuments(Arrays.asList(document("gone", System.currentTimeMillis(), true)));
        idle();
        // showedToast searches every toast since the reset, because the failing reload may show
        // its own toast last.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.internal_data_error)));
    }

    @Test
    public void refreshWhenAllSyncedOnlyTellsSo() throws IOException {
        showList();
        show(document("synced", System.currentTimeMillis(), true));
        // With every document synced, the refresh starts no service and only shows a toast.
        new SyncRefreshListener(fragment).onRefresh();
        assertEquals(0, startedSyncs());
        assertEquals(app.getString(R.string.documents_all_synced), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void captureButtonAndDoubleTapToTop() throws IOException {
        showList();
        DSDocumentResult[] docs = new DSDocumentResult[30];
        for (int i = 0; i < docs.length; i++) {
            docs[i] = document("doc" + i, System.currentTimeMillis(), true);
        }
        show(docs);
        // The camera button starts CaptureActivity for a result.
        activity.findViewById(R.id.fab_documents_camera).performClick();
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), capture.intent.getComponent().getClassName());

        RecyclerView list = fragment.recyclerView;
        // Position 30 is the last row, after one header and 30 documents; the offset check
        // confirms the list moved.
        list.scrollToPosition(30);
        idle();
        assertTrue(list.computeVerticalScrollOffset() > 0);
        // A second of looper time passes first, so the next tap on the root starts a fresh double
        // tap; a single tap leaves the offset unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View root = fragment.getView();
        root.performClick();
        idle();
        assertTrue(list.computeVerticalScrollOffset() > 0);
        // A second tap with no clock advance makes a double tap. Then 100 steps of 20 ms, 2 s in
        // all, let the scroll back to the top finish at offset 0.
        root.performClick();
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            idle();
        }
        assertEquals(0, list.computeVerticalScrollOffset());
    }

    @Test
    public void loadFailureAndEmptyList() {
        // the documents table cannot exist here (its SQL is hidden): the presenter's load fails
        showList();
        // Attaching the list runs the presenter's first load, which fails with the load-error
        // toast.
        assertEquals(app.getString(R.string.documents_load_error), ShadowToast.getTextOfLatestToast());

        new DocumentsArrayConsumer((DocumentsPresenter) fragment.mPresenter).accept(new LongSparseArray<>());
        // An empty group array shows the no-documents view and hides the list.
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_documents_no_docs).getVisibility());
        assertEquals(View.GONE, fragment.recyclerView.getVisibility());
    }
}
