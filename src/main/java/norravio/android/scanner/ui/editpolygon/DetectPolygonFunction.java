/*
 * Runs contour detection on a bitmap and wraps the outcome in a PolygonResult for the edit screen;
 * the activity maps bitmaps through it on the io scheduler.
 */
package norravio.android.scanner.ui.editpolygon;

import android.graphics.Bitmap;
import android.graphics.PointF;

import androidx.core.util.Pair;

import io.reactivex.functions.Function;

import java.util.List;

import net.doo.snap.lib.detector.ContourDetector;
import net.doo.snap.lib.detector.DetectionResult;

import norravio.android.scanner.util.PolygonHelper;

class DetectPolygonFunction implements Function<Bitmap, PolygonResult> {

    final EditPolygonActivity activity;

    DetectPolygonFunction(EditPolygonActivity activity) {
        this.activity = activity;
    }

    @Override
    public PolygonResult apply(Bitmap bitmap) {
        Pair pair;
        // A new detector is made on each call because the lines and the polygon are read back from
        // the same instance after detect.
        ContourDetector contourDetector = new ContourDetector();
        DetectionResult detect = contourDetector.detect(bitmap);
        // The default polygon is the fallback and is kept for any result outside the four accepted
        // cases.
        List<PointF> polygon = PolygonHelper.INSTANCE.getDefaultPolygon();
        switch (detect) {
            case OK_BUT_TOO_SMALL:
            case OK_BUT_BAD_ASPECT_RATIO:
            case OK_BUT_BAD_ANGLES:
            // All four OK variants count as found, including too small, bad aspect ratio and bad
            // angles, so each of them uses the detected polygon and lines.
            case OK:
                pair = new Pair(contourDetector.getHorizontalLines(), contourDetector.getVerticalLines());
                polygon = contourDetector.getPolygonF();
                break;
            default:
                // A null pair tells PolygonResultConsumer to skip drawing lines.
                pair = null;
                break;
        }
        return new PolygonResult(this.activity,pair,polygon);
    }
}
