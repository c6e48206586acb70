/*
 * Runs the scanning SDK under Robolectric on pictures the test draws itself: a light four-cornered
 * sheet on a dark desk, with a black bar and a faint gray bar on it. setUp builds a fresh SDK
 * whose files live in a temporary folder, so each test starts with empty page storage. The tests
 * cover the failing licence check, the page-folder layout, corner detection, cropping, each
 * filter, filter-code lookup and PDF rendering. They compare output pixels or PDF text with values
 * derived from the drawing constants.
 */
package io.gallero.sdk;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.bj.gxz.jnibitmapcompress.CompressUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.function.IntBinaryOperator;

import io.gallero.sdk.core.contourdetector.DetectionResult;
import io.gallero.sdk.core.contourdetector.DetectionStatus;
import io.gallero.sdk.entity.SnappingDraft;
import io.gallero.sdk.persistence.Page;
import io.gallero.sdk.persistence.PageStorage;
import io.gallero.sdk.process.CropOperation;
import io.gallero.sdk.process.FilterOperation;
import io.gallero.sdk.process.ImageFilterType;
import norravio.android.scanner.data.DSPage;
import norravio.android.scanner.util.PageImageFileUtil;
import norravio.android.sdk.util.NorravioUtils;

import static org.junit.Assert.*;

/** The scanning SDK as the app calls it: initialize, then store, detect, crop, filter, render. */
// App.onCreate stops at the hidden database name, so these run under a plain Application.
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class GalleroSdkTest {

    /**
     * These colours are opaque ARGB ints. WHITE and TEXT are the only two values the binarizing
     * filters may produce.
     */
    private static final int DARK = 0xFF1E1E28, LIGHT = 0xFFE6E6DC, TEXT = 0xFF000000, FAINT = 0xFFA0A0A0;
    private static final int WHITE = 0xFFFFFFFF;
    /** The sheet's corners, top-left, top-right, bottom-right, bottom-left, in a 400x300 image. */
    private static final int[][] SHEET = {{90, 60}, {320, 50}, {340, 250}, {70, 240}};
    /** Pixel indexes in the desk image: on the paper, on the table, in the text bar, in the faint bar. */
    private static final int PAPER = 130 * 400 + 200, TABLE = 5 * 400 + 5, IN_TEXT = 95 * 400 + 150,
            IN_FAINT = 155 * 400 + 230;

    /**
     * TemporaryFolder gives each test a new folder and deletes it afterwards.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private File sdkDir;
    private GalleroSDK sdk;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        sdkDir = tmp.newFolder("sdk");
        // sdkFilesDirectory puts the SDK's files under sdkDir. pageStorageKeepsOneFolderPerPage
        // relies on this when it builds the expected paths.
        sdk = new GalleroSDKInitializer().sdkFilesDirectory(app, sdkDir).initialize(app);
    }

    /**
     * Builds a w by h ARGB_8888 bitmap whose pixel at column x and row y is color(x, y). The flat
     * index i maps to x = i % w and y = i / w, so PAPER = 130 * 400 + 200 is x 200, y 130 in the
     * 400-wide desk.
     */
    private static Bitmap image(int w, int h, IntBinaryOperator color) {
        int[] px = new int[w * h];
        for (int i = 0; i < px.length; i++) px[i] = color.applyAsInt(i % w, i / w);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.setPixels(px, 0, w, 0, 0, w, h);
        return b;
    }

    /** The light sheet on a dark desk, a black bar of text near its top-left corner and a faint one. */
    private static Bitmap desk() {
        // Each pixel is tested at its centre. The text bar covers x 120 to 179 and y 85 to 104,
        // and the faint bar covers x 200 to 259 and y 150 to 159. Both lie inside the sheet, so
        // IN_TEXT (150, 95) and IN_FAINT (230, 155) fall within them.
        return image(400, 300, (x, y) -> !onSheet(x + 0.5, y + 0.5) ? DARK
                : x >= 120 && x < 180 && y >= 85 && y < 105 ? TEXT
                : x >= 200 && x < 260 && y >= 150 && y < 160 ? FAINT : LIGHT);
    }

    /**
     * A point is on the sheet when it lies on the inner side of all four edges. The corners run
     * clockwise on screen, with y pointing down, so the cross product of the edge and the point's
     * offset is non-negative inside. For PAPER (200, 130) and the top edge it gives 230 * 70 -
     * (-10) * 110 = 17200.
     */
    private static boolean onSheet(double x, double y) {
        for (int i = 0; i < 4; i++) {
            int[] a = SHEET[i], b = SHEET[(i + 1) % 4];
            if ((b[0] - a[0]) * (y - a[1]) - (b[1] - a[1]) * (x - a[0]) < 0) return false;
        }
        return true;
    }

    private static int[] pixels(Bitmap b) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }

    private int[] filtered(Bitmap image, ImageFilterType type) {
        return pixels(sdk.imageProcessor().processBitmap(image, Collections.singletonList(new FilterOperation(type)), false));
    }

    /**
     * True when red, green and blue are equal; alpha is ignored.
     */
    private static boolean isGray(int p) {
        return ((p >> 16) & 0xFF) == (p & 0xFF) && ((p >> 8) & 0xFF) == (p & 0xFF);
    }

    @Test
    public void licenceCheckNeedsAnInitialisedSdk() {
        // GalleroLicenseHelper.isLicenseValid takes this exception as "no licence"
        GalleroSdkComponent.setCurrent(null);
        assertThrows(IllegalStateException.class, () -> new GalleroSDK(app).isLicenseValid());
    }

    @Test
    public void pageStorageKeepsOneFolderPerPage() throws Exception {
        PageStorage storage = sdk.getSdkComponent().providePageStorage();
        String id = sdk.getPageFileStorage().add(new byte[] {1, 2, 3});
        // The expected layout is one folder per page id under snapping_pages in the SDK directory,
        // holding the added bytes unchanged as original_image.jpg.
        File pageDir = new File(new File(sdkDir, "snapping_pages"), id);
        assertEquals(pageDir, storage.getPageDir(id));
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(new File(pageDir, "original_image.jpg").toPath()));
        assertEquals(new File(pageDir, "original_image_preview.jpg"), storage.getOriginalImagePreview(id));

        // The document image is the file the app's services read as the page's image;
        // getImagePath names it only once it is written.
        File document = storage.getDocumentImage(id);
        // NorravioUtils.init runs after the SDK's own storage calls and before the calls into the
        // app's scanner code, because getApp throws IllegalStateException until init has set the
        // application.
        NorravioUtils.init(app, null, null);
        assertEquals(document, new File(pageDir, PageImageFileUtil.getImageFileName(PageStorage.ImageType.DOCUMENT_IMAGE)));
        assertEquals("", storage.getImagePath(id, PageStorage.ImageType.DOCUMENT_IMAGE));
        Files.write(document.toPath(), new byte[] {4});
        assertEquals(document.getAbsolutePath(), storage.getImagePath(id, PageStorage.ImageType.DOCUMENT_IMAGE));

        // An existing page gets its folder, with its picture as the original image.
        File picture = tmp.newFile("picture.jpg");
        Files.write(picture.toPath(), new byte[] {7, 8});
        DSPage page = new DSPage();
        page.setId("existing");
        page.setPicturePath(picture.getPath());
        // The original image of page "existing" must read back as the picture's bytes.
        storage.storeExistingPage(page);
        assertArrayEquals(new byte[] {7, 8}, Files.readAllBytes(storage.getOriginalImage("existing").toPath()));
    }

    @Test
    public void detectsTheSheetsCornersInCropOrder() {
        DetectionResult result = sdk.createContourDetector().detect(desk());
        assertTrue(result.getStatus().isOk());
        List<PointF> polygon = result.getPolygonF();
        assertEquals(4, polygon.size());
        for (int i = 0; i < 4; i++) {
            // Corners come back as fractions of width and height, in SHEET's order. The 0.02
            // tolerance allows about 8 pixels across and 6 down; for example the top-left corner
            // (90, 60) is expected near (0.225, 0.2).
            assertEquals(SHEET[i][0] / 400f, polygon.get(i).x, 0.02f);
            assertEquals(SHEET[i][1] / 300f, polygon.get(i).y, 0.02f);
        }
    }

    @Test
    public void plainOrDarkImageHasNoDocument() {
        // A uniform gray picture gives ERROR_NOTHING_DETECTED and an empty polygon, and a
        // near-black one gives ERROR_TOO_DARK.
        DetectionResult plain = sdk.createContourDetector().detect(image(200, 150, (x, y) -> 0xFF808080));
        assertEquals(DetectionStatus.ERROR_NOTHING_DETECTED, plain.getStatus());
        assertFalse(plain.getStatus().isOk());
        assertTrue(plain.getPolygonF().isEmpty());
        assertEquals(DetectionStatus.ERROR_TOO_DARK,
                sdk.createContourDetector().detect(image(200, 150, (x, y) -> 0xFF050505)).getStatus());
    }

    @Test
    public void cropCutsOutTheDetectedSheetUpright() {
        Bitmap desk = desk();
        List<PointF> polygon = sdk.createContourDetector().detect(desk).getPolygonF();
        Bitmap sheet = sdk.imageProcessor().processBitmap(desk, Collections.singletonList(new CropOperation(polygon)), false);
        int w = sheet.getWidth(), h = sheet.getHeight();
        // The expected size matches the longer edge of each pair of opposite edges. The bottom
        // edge spans 270 by 10 pixels, about 270.2 long, and the right edge spans 20 by 200, about
        // 201.0 long. Six pixels of slack allow for detection error.
        assertEquals(271, w, 6);
        assertEquals(201, h, 6);
        // The bar near the sheet's top-left corner stays there: not mirrored, not turned.
        assertEquals(TEXT, sheet.getPixel(60, 40));
        // Measured from the corner at (90, 60), the text bar sits at about x 30 to 90 and y 25 to
        // 45, which puts (60, 40) inside it. The other probes mirror that point across the width
        // and across the height, or sit by the left edge, and must all show paper.
        assertEquals(LIGHT, sheet.getPixel(w - 60, 40));
        assertEquals(LIGHT, sheet.getPixel(60, h - 40));
        assertEquals(LIGHT, sheet.getPixel(5, h / 2));

        // Fewer than four points cut nothing off.
        Bitmap whole = sdk.imageProcessor().processBitmap(desk,
                Collections.singletonList(new CropOperation(polygon.subList(0, 3))), false);
        assertArrayEquals(pixels(desk), pixels(whole));
    }

    @Test
    public void eachFilterTypeChangesThePixelsItShould() {
        Bitmap desk = desk();
        // NONE must return the same Bitmap object, not a copy.
        assertSame(desk, sdk.imageProcessor().processBitmap(desk,
                Collections.singletonList(new FilterOperation(ImageFilterType.NONE)), false));

        int[] gray = filtered(desk, ImageFilterType.GRAYSCALE);
        for (int p : gray) assertTrue(isGray(p));
        assertEquals(0xFFE5E5E5, gray[PAPER]);
        assertEquals(TEXT, gray[IN_TEXT]);

        // Black and white only; the faint text turns black from BINARIZED on.
        for (ImageFilterType type : new ImageFilterType[] {ImageFilterType.LOW_LIGHT_BINARIZATION_2,
                ImageFilterType.BINARIZED, ImageFilterType.DEEP_BINARIZATION}) {
            int[] bw = filtered(desk, type);
            // The filter's name is the assertion message, so a failure names the filter.
            for (int p : bw) assertTrue(type.toString(), p == WHITE || p == TEXT);
            assertEquals(WHITE, bw[PAPER]);
            assertEquals(TEXT, bw[IN_TEXT]);
            assertEquals(type.toString(), type == ImageFilterType.LOW_LIGHT_BINARIZATION_2 ? WHITE : TEXT, bw[IN_FAINT]);
        }

        // Colour filters brighten and keep colour; the text stays dark.
        int[] document = filtered(desk, ImageFilterType.COLOR_DOCUMENT);
        // TABLE (5, 5) lies off the sheet, so these check the desk and the paper, not the text.
        assertEquals(0xFF464650, document[TABLE]);
        assertEquals(WHITE, document[PAPER]);
        int[] enhanced = filtered(desk, ImageFilterType.COLOR_ENHANCED);
        // & 0xFF takes the blue channel. The desk must come out above 0x40 in blue and not gray,
        // and the text must stay below 0x40.
        assertTrue((enhanced[TABLE] & 0xFF) > 0x40 && !isGray(enhanced[TABLE]));
        assertTrue((enhanced[IN_TEXT] & 0xFF) < 0x40);

        // Background cleaning whitens the paper and keeps thin text.
        int[] clean = filtered(desk, ImageFilterType.BACKGROUND_CLEAN);
        // >> 16 & 0xFF takes the red channel. The paper needs red at full and blue above 0xF0, and
        // the faint bar must stay below 0xC0 in blue.
        assertTrue((clean[PAPER] & 0xFF) > 0xF0 && ((clean[PAPER] >> 16) & 0xFF) == 0xFF);
        assertTrue((clean[IN_FAINT] & 0xFF) < 0xC0);

        // Edge highlight keeps the edges opaque and fades the rest.
        int[] edges = filtered(desk, ImageFilterType.EDGE_HIGHLIGHT);
        int opaque = 0;
        // >>> 24 gives the alpha byte as 0 to 255; a signed shift would give -1 for 0xFF.
        for (int p : edges) if (p >>> 24 == 0xFF) opaque++;
        assertEquals(0xB2, edges[PAPER] >>> 24);
        // The opaque count must lie between 500 and one twentieth of the 120000 pixels, which is
        // 6000.
        assertTrue("opaque " + opaque, opaque > 500 && opaque < edges.length / 20);
    }

    @Test
    public void unknownFilterCodeIsRefused() {
        // Code 21 is known, while 5 has no type and throws NoSuchElementException rather than
        // falling back to a default.
        assertEquals(ImageFilterType.PURE_GRAYSCALE, ImageFilterType.getByCode(21));
        assertThrows(NoSuchElementException.class, () -> ImageFilterType.getByCode(5));
    }

    @Test
    public void rendersOnePdfPagePerDocumentImage() throws Exception {
        PageStorage storage = sdk.getSdkComponent().providePageStorage();
        SnappingDraft draft = new SnappingDraft();
        // There are two single-colour pages, a portrait one of 60 by 80 and a landscape one of 80
        // by 60. compressBitmap writes each one to the page's document image.
        for (Bitmap page : new Bitmap[] {image(60, 80, (x, y) -> LIGHT), image(80, 60, (x, y) -> DARK)}) {
            String id = sdk.getPageFileStorage().add(page, 80);
            CompressUtils.compressBitmap(page, 80, storage.getDocumentImage(id).getPath(), true);
            draft.addPage(new Page(id, Collections.emptyList(), DetectionStatus.OK, ImageFilterType.NONE));
        }
        File pdf = sdk.createPdfRenderer().renderDocumentFromPages(draft.getPages(), draft.getPageSize());
        // ISO-8859-1 maps each byte to exactly one char, so the binary image streams cannot break
        // the text searches.
        String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("%PDF-") && text.endsWith("%%EOF\n"));
        assertTrue(text.contains("/Count 2"));
        // split yields three pieces around two occurrences of the A4 MediaBox of 595 by 842
        // points, one per page.
        assertEquals(3, text.split("/MediaBox \\[0 0 595 842\\]").length);
        // Each page shows its own document image, scaled to fit the A4 page and centred.
        assertTrue(text.contains("/Width 60 /Height 80") && text.contains("q 595.00 0 0 793.33 0.00 24.33 cm"));
        // Both pages are scaled to fill the 595-point width. The 60 by 80 page becomes 595 by 595
        // * 80 / 60 = 793.33 high, offset (842 - 793.33) / 2 = 24.33. The 80 by 60 page becomes
        // 446.25 high, offset (842 - 446.25) / 2 = 197.88.
        assertTrue(text.contains("/Width 80 /Height 60") && text.contains("q 595.00 0 0 446.25 0.00 197.88 cm"));
    }
}
