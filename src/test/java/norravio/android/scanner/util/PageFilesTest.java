/*
 * Checks how scanned pages become files. A page stored as an ID picture is rendered, turned a
 * quarter turn, into two target files. A one-page draft is rendered to a PDF named after the
 * document. A document result counts its pages and decides whether it is editable. The setUp
 * method gives every test a fresh application, initialised utilities, logging switched off and a
 * scanning SDK whose storage sits under files/sdk; the second test writes its page through that
 * SDK's storage.
 */
package norravio.android.scanner.util;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.view.View;
import android.widget.FrameLayout;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.gallero.sdk.GalleroSDK;
import io.gallero.sdk.GalleroSDKInitializer;
import io.gallero.sdk.core.contourdetector.DetectionStatus;
import io.gallero.sdk.docprocessing.DocumentProcessingResult;
import io.gallero.sdk.persistence.Page;
import io.gallero.sdk.entity.RotationType;
import io.gallero.sdk.entity.SnappingDraft;
import io.gallero.sdk.process.ImageFilterType;
import norravio.android.scanner.data.DSDocumentResult;
import norravio.android.scanner.data.DSPage;
import norravio.android.scanner.ui.capture.ScenarioType;
import norravio.android.scanner.ui.feature.IDPictureHelper;
import norravio.android.sdk.util.NorravioUtils;

import static org.junit.Assert.*;

/** Page files the documents are made of: a page rendered to its files, the PDF of a draft, and the rules on pages. */
@RunWith(RobolectricTestRunner.class)
public class PageFilesTest {
    /**
     * Set in setUp before every test; the first and third tests build their file paths under this
     * application's files and cache directories.
     */
    private Application app;
    /**
     * The SDK whose page storage and PDF renderer the draft test uses; it is rebuilt for each
     * test.
     */
    private GalleroSDK sdk;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        NorravioUtils.init(app, "test", "test");
        XLog.init(LogLevel.NONE); // L.init's log cipher key is hidden
        // Pointing the SDK at a directory inside the app's files dir keeps the page images it
        // stores in the sandboxed test filesystem.
        sdk = new GalleroSDKInitializer().sdkFilesDirectory(app, new File(app.getFilesDir(), "sdk")).initialize(app);
    }

    /**
     * Builds a w×h ARGB bitmap filled with one opaque colour. Only the size matters to the checks,
     * so the pixel content is kept uniform.
     */
    private static Bitmap image(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, 0xFF808080);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * With inJustDecodeBounds set, BitmapFactory reads only the image header and fills outWidth
     * and outHeight without allocating pixels. The result is returned as {width, height}.
     */
    private static int[] bounds(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return new int[] {options.outWidth, options.outHeight};
    }

    @Test
    public void idPageIsRenderedTurnedIntoEveryTarget() throws Exception {
        DSPage page = new DSPage();
        page.setId("id-page");
        page.setPath(new File(app.getFilesDir(), "pages/id-page.jpg").getPath());
        // Marking the page with the ID scenario is what makes IDPictureHelper pick the ID image
        // for it.
        page.setScenarioOrdinal(ScenarioType.ID.ordinal());
        page.setRotationType(RotationType.ROTATION_90);
        // The source JPEG is written where IDPictureHelper says this page's ID picture lives,
        // which is not the page path set above. Rendering reads from this file.
        try (FileOutputStream out = new FileOutputStream(IDPictureHelper.Companion.getIdFile(page))) {
            image(120, 80).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Neither the out nor the copy directory is created here, so generatePageFile has to
        // produce both target files on its own.
        File first = new File(app.getCacheDir(), "out/a.jpg"), second = new File(app.getCacheDir(), "copy/b.jpg");

        BitmapUtil.generatePageFile(page, first, second);

        // ROTATION_90 swaps the sides: the 120×80 source comes out 80 wide and 120 high.
        assertArrayEquals(new int[] {80, 120}, bounds(first));
        // The second target is byte for byte the same as the first, not a separate encode.
        assertArrayEquals(Files.readAllBytes(first.toPath()), Files.readAllBytes(second.toPath()));
    }

    @Test
    public void draftPdfTakesTheDocumentName() throws Exception {
        // Storing a bitmap returns the id that the page below refers to.
        String id = sdk.getPageFileStorage().add(image(60, 80), 80);
        // Replaces the document image for that id with a fresh 60×80 JPEG. That is the image the
        // renderer reads for the page.
        try (FileOutputStream out = new FileOutputStream(sdk.getSdkComponent().providePageStorage().getDocumentImage(id))) {
            image(60, 80).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        SnappingDraft draft = new SnappingDraft();
        draft.setDocumentName("Contract 7");
        // The page has an empty polygon list, detection status OK and no image filter, so the page
        // image goes into the PDF as is.
        draft.addPage(new Page(id, Collections.emptyList(), DetectionStatus.OK, ImageFilterType.NONE));

        DocumentProcessingResult result = PDFRendererKtKt.processDocument(sdk.createPdfRenderer(), draft);

        // The PDF file name is the draft's document name plus ".pdf", spaces kept. The non-zero
        // length shows something was written.
        assertEquals("Contract 7.pdf", result.getDocumentFile().getName());
        assertTrue(result.getDocumentFile().length() > 0);
        assertEquals(1, result.getDocument().pagesCount);
        assertEquals("Contract 7", result.getDocument().name);
    }

    @Test
    public void combinedIdDocumentCountsAsOnePageAndEditableNeedsEveryPageFile() throws Exception {
        DSPage front = new DSPage(), back = new DSPage();
        for (DSPage page : Arrays.asList(front, back)) {
            page.setScenarioOrdinal(ScenarioType.ID.ordinal());
            // createTempFile creates real, empty files, so both page paths exist. isEditable
            // depends on that later.
            page.setPath(File.createTempFile("page", ".jpg", app.getCacheDir()).getPath());
        }
        DSDocumentResult document = new DSDocumentResult();
        document.setPages(Arrays.asList(front, back));
        // Two uncombined ID pages count as two readable pages.
        assertEquals(2, DSDocumentResultKtKt.readablePageSize(document));
        front.setIsCombined(true);
        // Once the front is flagged combined, the front and back together count as one page.
        assertEquals(1, DSDocumentResultKtKt.readablePageSize(document));
        // Editable here because every page's file exists on disk.
        assertTrue(DSDocumentResultKtKt.isEditable(document));

        DSPage lost = new DSPage();
        lost.setScenarioOrdinal(ScenarioType.ID.ordinal());
        // gone.jpg is never created, so this page points at a missing file.
        lost.setPath(new File(app.getCacheDir(), "gone.jpg").getPath());
        // setCompletePagesIDCard replaces the document's page list, as the last assertion
        // confirms.
        document.setCompletePagesIDCard(Collections.singletonList(lost));
        // A single page whose file is missing is enough to make the document not editable.
        assertFalse(DSDocumentResultKtKt.isEditable(document));
        assertEquals(Collections.singletonList(lost), document.getPages());
    }

}
