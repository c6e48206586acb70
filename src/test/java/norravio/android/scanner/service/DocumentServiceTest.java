package norravio.android.scanner.service;

import android.app.Application;
import android.content.Intent;

import org.junit.Before;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import norravio.android.scanner.data.DSPage;
import norravio.android.scanner.ui.capture.SessionStorage;
import norravio.android.sdk.util.NorravioUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What screens send to DocumentService. Its actions and extra keys are hidden (""), and its onCreate needs the
 * App's database, so the requests are checked up to the intent and the session that carries the pages.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentServiceTest {
    private Application app;

    @Before
    public void setUp() {
        NorravioUtils.init(RuntimeEnvironment.getApplication(), "test", "test");
        XLog.init(LogLevel.ALL); // L logs through XLog; L.init() needs the hidden log key
        app = DocumentService.Companion.getContext();
    }

    @Test
    public void createFromCapturedPagesStartsServiceWithPagesInSession() {
        ArrayList<DSPage> pages = new ArrayList<>(Arrays.asList(page("a"), page("b")));
        DocumentService.Companion.createTempDocument(pages, null, "Doc", true, "PDF");

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DocumentService.class.getName(), started.getComponent().getClassName());
        assertNotNull(app.getPackageManager().resolveService(started, 0));

        List<DSPage> handed = null;
        for (File file : app.getFilesDir().listFiles()) {
            List<DSPage> loaded = SessionStorage.INSTANCE.loadSession(app, file.getName());
            if (loaded.size() == 2) handed = loaded;
        }
        assertNotNull(handed);
        assertEquals("a", handed.get(0).getId());
        assertEquals("b", handed.get(1).getId());
    }

    private static DSPage page(String id) {
        DSPage page = new DSPage();
        page.setId(id);
        page.setPath("/pages/" + id + ".jpg");
        page.setPicturePath("/pictures/" + id + ".jpg");
        return page;
    }
}
