/*
 * Robolectric test that turns a picture file into a page. It initialises the utilities,
 * configuration, logging and the image SDK, which keeps its files under the app's files directory.
 * It then draws a synthetic picture and saves it as a PNG. buildDSPage must store the original and
 * a preview in the SDK page storage, keep a separate picture copy, record the given filter and
 * detect a four-point polygon. createPages, given the same file under the DRAWING scenario, must
 * give a page with that scenario and its filter.
 */
package norravio.android.scanner.util;

import android.app.Application;
import android.graphics.Bitmap;

import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import io.gallero.sdk.GalleroSDK;
import io.gallero.sdk.GalleroSDKInitializer;
import io.gallero.sdk.process.ImageFilterType;
import norravio.android.scanner.data.DSPage;
import norravio.android.scanner.ui.capture.ScenarioType;
import norravio.android.sdk.util.NorravioUtils;
import norravio.androidx.common.utils.Configure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** A picture (camera or gallery) becomes a page: original and preview stored, polygon detected, copy kept. */
@RunWith(RobolectricTestRunner.class)
public class PageFactoryHelperTest {

    @Test
    public void buildsPageFromPicture() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NorravioUtils.init(app, "test", "test");
        Configure.init(app);
        XLog.init(LogLevel.ALL); // L logs through XLog; L.init() needs the hidden log key
        // The SDK instance is kept so that the expected storage paths can be looked up by page id.
        GalleroSDK sdk = new GalleroSDKInitializer().sdkFilesDirectory(app, new File(app.getFilesDir(), "sdk")).initialize(app);

        // A 40 by 60 image with a white rectangle from x 9 to 31 and y 11 to 49 on dark grey gives
        // the detector sharp edges to find.
        int w = 40, h = 60;
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                pixels[y * w + x] = (x > 8 && x < 32 && y > 10 && y < 50) ? 0xFFFFFFFF : 0xFF202020;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        File picture = new File(app.getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        DSPage page = new PageFactoryHelper().buildDSPage(picture.getPath(), ImageFilterType.GRAYSCALE);

        // The page path must be exactly where page storage keeps the original image for that page
        // id.
        assertEquals(sdk.getSdkComponent().providePageStorage().getOriginalImage(page.getId()).getPath(), page.getPath());
        assertTrue(new File(page.getPath()).length() > 0);
        assertTrue(sdk.getSdkComponent().providePageStorage().getOriginalImagePreview(page.getId()).length() > 0);
        assertTrue(new File(page.getPicturePath()).length() > 0);
        // The picture path is a separate copy, not the stored original.
        assertNotEquals(page.getPath(), page.getPicturePath());
        assertEquals(ImageFilterType.GRAYSCALE, page.getOptimizationTypeEnum());
        // Four points are expected, one for each corner of the white rectangle.
        assertEquals(4, page.getPolygonF().size());

        // a picture imported from the gallery becomes a page of the scenario, with the scenario's filter
        DSPage imported = new PageFactoryHelper()
                .createPages(app, Collections.singletonList(picture.getPath()), ScenarioType.DRAWING).get(0);
        assertEquals(ScenarioType.DRAWING, imported.getScenarioType());
        // No filter is passed to createPages, so the scenario chooses black and white.
        assertEquals(ImageFilterType.BLACK_AND_WHITE, imported.getOptimizationTypeEnum());
    }

}
