package norravio.android.scanner.ui.settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import norravio.android.sdk.util.NorravioUtils;

import static org.junit.Assert.assertEquals;

/**
 * Picture quality: the screen keeps the slider position and capture reads it as a JPEG quality.
 * The screen itself stops at inflation (SectionProgress parses a hidden colour), so its store and read run here.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureQualitySettingActivityTest {
    @Test
    public void keptSliderPositionMapsToJpegQuality() {
        NorravioUtils.init(RuntimeEnvironment.getApplication(), "test", "test");
        assertEquals(80, PictureQualitySettingActivity.Companion.getScanQualityValue()); // nothing chosen: high

        int[] expected = {30, 50, 80, 100};
        for (int position = 0; position < expected.length; position++) {
            PictureQualitySettingActivity.Companion.saveScanQuality(position);
            assertEquals(expected[position], PictureQualitySettingActivity.Companion.getScanQualityValue());
        }
        PictureQualitySettingActivity.Companion.saveScanQuality(7);
        assertEquals(80, PictureQualitySettingActivity.Companion.getScanQualityValue());
    }
}
