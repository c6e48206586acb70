/*
 * Drives CaptureViewModel through its setup, the scenario choice, the shutter, auto-snap and the
 * flash toggle. The camera is fed a JPEG that cameraSees writes to the cache directory and names
 * through a system property. Each test writes the picture, opens the camera with openCamera, then
 * polls LiveData with pumpUntil. pumpUntil alternates short real sleeps, which give background
 * threads time to work, with 100 ms advances of Robolectric's paused main looper. The property is
 * cleared after each test so the next test does not see the picture.
 */
package norravio.android.scanner.ui.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import net.kuama.documentscanner.data.Corners;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.core.StubCameraImage;
import androidx.camera.view.PreviewView;
import androidx.lifecycle.ViewModelProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import io.gallero.sdk.GalleroSDKInitializer;
import io.gallero.sdk.process.ImageFilterType;
import norravio.android.scanner.Constants;
import norravio.android.scanner.data.DSPage;
import norravio.android.scanner.data.UserInfoRepository;
import norravio.android.scanner.util.IntentUtils;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import norravio.android.sdk.util.NorravioUtils;
import norravio.androidx.common.utils.Configure;

/**
 * The capture screen's view model as CaptureActivity drives it (onViewCreated with its preview, the scenario the tab
 * sets, the shutter, the auto-snap and flash toggles), the camera stand-in fed an image made here: a light sheet
 * on a dark table, or a plain grey frame. CaptureActivity itself cannot be inflated under test: its CameraButton
 * parses a hidden colour string.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureViewModelTest {
    /**
     * The frame is 640x480 and the sheet in image(true) is its central 320x320 square, so the
     * cropped page is expected at about 320x320 (480 - 160 = 320 wide, 400 - 80 = 320 high).
     */
    private static final int W = 640, H = 480;
    /**
     * Guards XLog.init so that it runs at most once while this class's static state lives.
     */
    private static boolean logReady;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Configure.init(app);
        NorravioUtils.init(app, IntentUtils.decodeString(""), Constants.REQUEST_USER_AGENT);
        // L.init() stops at a hidden key (EncryptedFlattener); the detection logs through XLog, so set it up plainly
        if (!logReady) { XLog.init(LogLevel.ALL); logReady = true; }
        // The Gallero SDK is given the app's external files directory as its files directory
        // before any view model is made.
        new GalleroSDKInitializer().sdkFilesDirectory(app, app.getExternalFilesDir(null)).initialize(app);
    }

    @After
    public void tearDown() {
        // Without this, the picture path set by cameraSees would stay a JVM-wide system property
        // and reach later tests.
        System.clearProperty(StubCameraImage.PROPERTY);
    }

    @Test
    public void shutterStoresCroppedFilteredPageWithPolygon() throws Exception {
        cameraSees(image(true));
        CaptureViewModel vm = openCamera();
        vm.setScenarioType(ScenarioType.BLACK_BOARD);
        // Waiting for corners makes sure at least one frame has been analysed and a sheet detected
        // before the shutter fires.
        pumpUntil(() -> vm.getCorners().getValue() != null);

        vm.onTakePicture();
        // The shot is saved off the main thread, so the page list is polled until it holds the new
        // page.
        pumpUntil(() -> vm.getPages().getValue().size() == 1);

        assertSheetCorners(vm.getCorners().getValue());
        DSPage page = vm.getPages().getValue().get(0);
        assertEquals(4, page.getPolygonF().size()); // its x and y are kept under hidden keys
        // The page carries the COLOR_ENHANCED filter for the BLACK_BOARD scenario set above.
        assertEquals(ImageFilterType.COLOR_ENHANCED, page.getOptimizationTypeEnum());
        assertEquals(ScenarioType.BLACK_BOARD, page.getScenarioType());
        assertTrue(new File(page.getPath()).isFile());
        assertTrue(new File(page.getPicturePath()).isFile());
        Bitmap cropped = vm.getCaptureAnimEnd().getValue();
        // An 8 px delta allows for edge detection on a lossy JPEG; the expected 320 comes from the
        // sheet's 160..480 and 80..400 bounds.
        assertEquals(320, cropped.getWidth(), 8);
        assertEquals(320, cropped.getHeight(), 8);
        assertEquals(Integer.valueOf(1), vm.getCaptureAnimPageSize().getValue());
        // After the shot finishes, busy reads FALSE rather than null.
        assertEquals(Boolean.FALSE, vm.isBusy().getValue());
    }

    @Test
    public void failedShotLeavesTheCameraReady() throws Exception {
        cameraSees(image(true));
        CaptureViewModel vm = openCamera();
        vm.setScenarioType(ScenarioType.BLACK_BOARD);
        pumpUntil(() -> vm.getCorners().getValue() != null); // a frame has come in
        // The first frame has already arrived, so only the shutter's picture is missing; this
        // drives the error path.
        System.clearProperty(StubCameraImage.PROPERTY); // the camera delivers no picture

        vm.onTakePicture();
        pumpUntil(() -> vm.getErrors().getValue() != null);
        // Even on failure busy returns to FALSE and no page is added.
        assertEquals(Boolean.FALSE, vm.isBusy().getValue());
        assertTrue(vm.getPages().getValue().isEmpty());
    }

    @Test
    public void autoSnapTakesPictureOfDetectedSheet() throws Exception {
        cameraSees(image(true));
        CaptureViewModel vm = openCamera();
        vm.setScenarioType(ScenarioType.BLACK_BOARD);
        // With autoSnap on, the view model fires the shutter by itself once it detects a sheet, so
        // onTakePicture is never called.
        vm.autoSnap(true);

        pumpUntil(() -> vm.getPages().getValue().size() == 1);
        assertSheetCorners(vm.getCorners().getValue());
    }

    @Test
    public void autoSnapIgnoresBlankFrame() throws Exception {
        cameraSees(image(false));
        CaptureViewModel vm = openCamera();
        vm.setScenarioType(ScenarioType.BLACK_BOARD);
        vm.autoSnap(true);

        for (int i = 0; i < 80; i++) step(); // 8 s of frames, past the 5 s between snaps
        // A uniform grey frame has no edges, so no corners are published and no snap happens.
        assertNull(vm.getCorners().getValue());
        assertTrue(vm.getPages().getValue().isEmpty());
    }

    @Test
    public void flashToggleIsKeptForTheNextCamera() throws Exception {
        // Starts from a stored flash-off value so that the toggle's effect can be seen.
        UserInfoRepository.getInstance(app).saveUseFlash(false);
        CaptureViewModel first = openCamera();
        first.onFlashToggle();
        assertEquals(Boolean.TRUE, first.getFlashStatus().getValue());
        assertTrue(UserInfoRepository.getInstance(app).isUseFlash());

        // A new host gives a new view model, which reads the stored flash value at setup and so
        // starts with the flash on.
        CaptureViewModel second = openCamera();
        assertEquals(Boolean.TRUE, second.getFlashStatus().getValue());
        second.onFlashToggle();
        assertFalse(UserInfoRepository.getInstance(app).isUseFlash());
    }

    // --- helpers ---

    /** A screen hosting the camera preview, as CaptureActivity.onResume opens it. */
    private static CaptureViewModel openCamera() throws InterruptedException {
        // setup takes the activity through create, start and resume, so it can serve as both the
        // lifecycle owner and the view model store; each call therefore gets a fresh view model.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PreviewView viewFinder = new PreviewView(host);
        host.setContentView(viewFinder);
        CaptureViewModel vm = new ViewModelProvider(host).get(CaptureViewModel.class);
        vm.onViewCreated(host, viewFinder);
        // The check is against FALSE, not just non-null, so it waits until the camera setup that
        // onViewCreated starts has finished.
        pumpUntil(() -> Boolean.FALSE.equals(vm.isBusy().getValue()));
        return vm;
    }

    /** The sheet of image(true) spans x 160..480, y 80..400 of 640x480, in the frame's pixels. */
    private static void assertSheetCorners(Corners c) {
        // A 6 px tolerance on each coordinate; the expected values are the sheet bounds drawn by
        // image(true).
        assertEquals(160, c.getTopLeft().x, 6);
        assertEquals(80, c.getTopLeft().y, 6);
        assertEquals(480, c.getBottomRight().x, 6);
        assertEquals(400, c.getBottomRight().y, 6);
        assertEquals(480, c.getTopRight().x, 6);
        assertEquals(400, c.getBottomLeft().y, 6);
    }

    private static Bitmap image(boolean sheet) {
        // Pixels are laid out row-major, at index y * W + x.
        int[] pixels = new int[W * H];
        for (int y = 0; y < H; y++) {
            for (int x = 0; x < W; x++) {
                boolean inSheet = x >= 160 && x < 480 && y >= 80 && y < 400;
                // Without a sheet every pixel is mid grey. With a sheet, pixels in [160,480) x
                // [80,400) are near white and the rest near black. For example, (200, 100) is near
                // white and (100, 100) is near black.
                pixels[y * W + x] = !sheet ? 0xFF808080 : inSheet ? 0xFFF0F0F0 : 0xFF202020;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, W, 0, 0, W, H);
        return bitmap;
    }

    private void cameraSees(Bitmap bitmap) throws IOException {
        File file = new File(app.getCacheDir(), "camera.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 95 JPEG is lossy, so edges can shift slightly, which is why sizes and
            // corners are asserted with tolerances.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The absolute path is published as a system property, which the camera code reads in the
        // same JVM.
        System.setProperty(StubCameraImage.PROPERTY, file.getAbsolutePath());
    }

    /** Lets 100 ms of main-thread time pass while the IO threads work. */
    private static void step() throws InterruptedException {
        // The real sleep lets IO threads progress; idleFor then runs main-looper tasks that fall
        // due within 100 ms of looper time.
        Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void pumpUntil(BooleanSupplier done) throws InterruptedException {
        // Allows up to 500 steps, that is 50 s of looper time and at least 10 s of real sleep; the
        // condition is checked again afterwards so a timeout fails with "timed out".
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) step();
        assertTrue("timed out", done.getAsBoolean());
    }
}
