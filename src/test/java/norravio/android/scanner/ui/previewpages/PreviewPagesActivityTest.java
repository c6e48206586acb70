/*
 * Exercises PreviewPagesActivity, the page grid shown after capture: selecting and deleting pages
 * through the confirmation dialog, navigating to save, edit and add-page, watermarking every page,
 * sharing as PDF, and combining two ID-card sides on one page. setUp initialises the utilities,
 * page-file configuration, logging and the Gallero SDK, then routes RxJava's io and main-thread
 * schedulers onto the trampoline, so work the activity subscribes runs on the test thread before
 * each assert. tearDown restores the schedulers. open builds pages page0 to pageN-1 for the
 * DOCUMENT scenario and drives the activity to resume without making it visible. DocumentService
 * starts are read from the shadow of the service's context.
 */
package norravio.android.scanner.ui.previewpages;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;

import io.gallero.sdk.GalleroSDKInitializer;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import norravio.android.scanner.R;
import norravio.android.scanner.data.DSPage;
import norravio.android.scanner.service.DocumentService;
import norravio.android.scanner.ui.capture.CaptureActivity;
import norravio.android.scanner.ui.capture.ScenarioType;
import norravio.android.scanner.ui.common.EditTextDialogFragment;
import norravio.android.scanner.ui.common.OKCancelDialogFragment;
import norravio.android.scanner.ui.editcapture.EditCapturesActivity;
import norravio.android.scanner.ui.savedocument.SaveDocumentActivity;
import norravio.android.scanner.widget.NavigationView;
import norravio.android.sdk.util.NorravioUtils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreviewPagesActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        NorravioUtils.init(app, "test", "test");
        norravio.androidx.common.utils.Configure.init(app); // as App.onCreate does (page picture files)
        XLog.init(LogLevel.NONE); // L.init's log cipher key is hidden ("") and refuses to start
        new GalleroSDKInitializer().sdkFilesDirectory(app, new File(app.getFilesDir(), "sdk")).initialize(app);
        // The trampoline runs each task at once on the calling thread, so background and
        // main-thread steps finish inside the click or post that triggers them.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    @After
    public void tearDown() {
        // The plugin hooks are global, so they are reset after each test to keep the trampoline
        // out of other tests.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    private PreviewPagesActivity open(int count) {
        // The picture paths point into the files dir, but open never creates the files.
        ArrayList<DSPage> pages = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            DSPage page = new DSPage();
            page.setId("page" + i);
            page.setScenarioOrdinal(ScenarioType.DOCUMENT.ordinal());
            page.setPicturePath(new File(app.getFilesDir(), "page" + i + ".jpg").getPath());
            pages.add(page);
        }
        Intent intent = PreviewPagesActivity.Companion.makeIntent(app, pages);
        // not made visible: binding a thumbnail reaches ImageLoader, whose colours are hidden ("") and fail to parse
        return Robolectric.buildActivity(PreviewPagesActivity.class, intent).create().start().postCreate(null).resume().get();
    }

    private static Intent startedService() {
        // Each call removes one started intent from the queue, so calling it and ignoring the
        // result drains a start made earlier.
        return shadowOf(DocumentService.Companion.getContext()).getNextStartedService();
    }

    /** The dialog posts its result on the EventBus; its constructor is the dialog's own. */
    private static OKCancelDialogFragment.OKCancelMsg okMsg() throws Exception {
        // The constructor is not public, so reflection builds a positive-button message with -1
        // and no bundle; posting it on EventBus stands in for pressing OK.
        Constructor<OKCancelDialogFragment.OKCancelMsg> c = OKCancelDialogFragment.OKCancelMsg.class
                .getDeclaredConstructor(int.class, int.class, Bundle.class);
        c.setAccessible(true);
        return c.newInstance(DialogInterface.BUTTON_POSITIVE, -1, null);
    }

    @Test
    public void gridSelectAndDeletePages() throws Exception {
        PreviewPagesActivity activity = open(3);
        RecyclerView grid = activity.findViewById(R.id.pagesRecyclerView);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertFalse(activity.isEditMode());

        // multiSelect switches the grid into edit mode, where pages can be checked.
        activity.findViewById(R.id.multiSelect).performClick();
        assertTrue(activity.isEditMode());
        activity.checkedPage(activity.adapter.getData().get(1));
        // Called after checkedPage, so the delete button's enabled state is refreshed from the
        // selection.
        activity.setSelectModeUi();
        assertTrue(activity.isPageChecked(activity.adapter.getData().get(1)));
        assertTrue(activity.findViewById(R.id.deletePage).isEnabled());

        activity.findViewById(R.id.deletePage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof OKCancelDialogFragment);

        // Drains earlier starts, so the assert after the deletion sees only the start it causes.
        startedService();
        EventBus.getDefault().post(okMsg());
        // page1 is gone and the order of the rest is kept; the activity stays open because pages
        // remain.
        assertEquals(Arrays.asList("page0", "page2"), ids(activity.adapter.getData()));
        assertFalse(activity.isFinishing());
        assertNotNull(startedService());

        // deleting every page drops the whole capture
        activity.checkedPage(activity.adapter.getData().get(0));
        activity.checkedPage(activity.adapter.getData().get(1));
        EventBus.getDefault().post(okMsg());
        assertTrue(activity.isFinishing());
        assertEquals(16, shadowOf(activity).getResultCode());
    }

    @Test
    public void saveGoesToSaveDocument() {
        PreviewPagesActivity activity = open(2);
        NavigationView nav = activity.findViewById(R.id.navigation_view);
        // The navigation bar's end view starts SaveDocumentActivity for a result, expected here
        // with request code 2.
        nav.getEndView().performClick();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SaveDocumentActivity.class.getName(), next.intent.getComponent().getClassName());
        assertEquals(2, next.requestCode);
    }

    @Test
    public void editorAndAddPagesAreOpened() {
        PreviewPagesActivity activity = open(2);
        // Opening the editor at index 1 starts EditCapturesActivity with REQUEST_EDIT_PAGES.
        activity.goEditPages(1);
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(EditCapturesActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(PreviewPagesActivity.REQUEST_EDIT_PAGES, edit.requestCode);

        // Add-page reopens capture for a result with request code 17, passing the pages' scenario
        // and a page limit of 0.
        activity.findViewById(R.id.addPage).performClick();
        ShadowActivity.IntentForResult add = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), add.intent.getComponent().getClassName());
        assertEquals(17, add.requestCode);
        // under the keys CaptureActivity reads the scenario and the page limit
        assertEquals(ScenarioType.DOCUMENT, add.intent.getSerializableExtra("scenario"));
        assertEquals(0, add.intent.getIntExtra("limit", -1));
    }

    @Test
    public void watermarkAllPagesThenRemove() {
        PreviewPagesActivity activity = open(2);
        TextView button = activity.findViewById(R.id.waterMark);
        // The first click opens a text dialog; confirming "Mine" must mark every page and relabel
        // the button to remove. The second click removes the watermark from every page with no
        // dialog and restores the label.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditTextDialogFragment dialog = null;
        // Keeps the last EditTextDialogFragment found; null fails the assert below.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof EditTextDialogFragment) dialog = (EditTextDialogFragment) f;
        }
        assertNotNull(dialog);
        ((EditText) dialog.requireView().findViewById(R.id.et_dialog_content)).setText("Mine");
        dialog.requireView().findViewById(R.id.btn_dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        for (DSPage page : activity.adapter.getData()) {
            assertTrue(page.watermarkAdded);
            assertEquals("Mine", page.watermarkText);
        }
        assertEquals(activity.getString(R.string.module_remove_watermark), button.getText().toString());

        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (DSPage page : activity.adapter.getData()) {
            assertFalse(page.watermarkAdded);
        }
        assertEquals(activity.getString(R.string.module_add_watermark), button.getText().toString());
    }

    @Test
    public void sharePdfMakesTempDocumentAndManyPagesAskFirst() {
        PreviewPagesActivity activity = open(2);
        activity.findViewById(R.id.shareDocument).performClick();
        AlertDialog formats = ShadowAlertDialog.getLatestAlertDialog();
        // Drains earlier starts before choosing format 0, so the next lookup shows the
        // DocumentService start that builds the temporary PDF.
        startedService();
        shadowOf(formats).clickOnItem(0);
        Intent service = startedService();
        assertEquals(DocumentService.class.getName(), service.getComponent().getClassName());

        // With 11 pages the share click shows a hint dialog first, where 2 pages went straight to
        // the format list.
        PreviewPagesActivity many = open(11);
        many.findViewById(R.id.shareDocument).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(many.getString(R.string.share_current_document_hint), shadowOf(ask).getMessage().toString());
    }

    @Test
    public void idSidesAreCombinedAndTheSplitButtonToggles() throws Exception {
        ArrayList<DSPage> pages = new ArrayList<>();
        for (String id : new String[]{"front", "back"}) {
            File file = new File(app.getFilesDir(), id + ".png");
            // Real 20 by 10 PNGs are written so both sides can be read and combined;
            // try-with-resources closes each stream, so the file is complete before the activity
            // reads it.
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
                android.graphics.Bitmap.createBitmap(20, 10, android.graphics.Bitmap.Config.ARGB_8888)
                        .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            // Each side is an SDK Page with DetectionStatus OK and no filter, with the same file
            // as both paths, tagged with the ID scenario so the activity combines them.
            DSPage page = new DSPage(new io.gallero.sdk.persistence.Page(id, new ArrayList<>(),
                    io.gallero.sdk.core.contourdetector.DetectionStatus.OK, io.gallero.sdk.process.ImageFilterType.NONE),
                    file.getPath(), file.getPath());
            page.setScenarioOrdinal(ScenarioType.ID.ordinal());
            pages.add(page);
        }
        PreviewPagesActivity activity = Robolectric.buildActivity(PreviewPagesActivity.class,
                PreviewPagesActivity.Companion.makeIntent(app, pages)).create().start().postCreate(null).resume().get();
        NavigationView nav = activity.findViewById(R.id.navigation_view);
        // Two ID sides arrive as one combined page, and the split button is shown.
        assertEquals(1, activity.adapter.getData().size()); // the two sides on one page
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.split).getVisibility());
        nav.getEndView().performClick(); // create: the pages handed on say whether they are combined
        assertTrue(activity.adapter.getData().get(0).getCombined());

        // Split separates the sides into two pages; after saving, neither is marked combined, and
        // a second split joins them again.
        activity.findViewById(R.id.split).performClick();
        assertEquals(2, activity.adapter.getData().size());
        nav.getEndView().performClick();
        assertFalse(activity.adapter.getData().get(0).getCombined());
        assertFalse(activity.adapter.getData().get(1).getCombined());

        activity.findViewById(R.id.split).performClick();
        assertEquals(1, activity.adapter.getData().size());
    }

    private static List<String> ids(List<DSPage> pages) {
        // Keeps page order, so the delete test checks which pages remain and in what order.
        List<String> ids = new ArrayList<>();
        for (DSPage p : pages) ids.add(p.getId());
        return ids;
    }
}
