package io.gallero.sdk.core.contourdetector;

import android.graphics.PointF;

import java.util.Collections;
import java.util.List;

/**
 * Result of {@link ContourDetector#detect}: the document polygon, normalised to 0..1 of the image
 * size and ordered top-left, top-right, bottom-right, bottom-left (empty when nothing was found),
 * and the detection status.
 */
public class DetectionResult {

    private final List<PointF> polygonF;
    private final DetectionStatus status;

    public DetectionResult(List<PointF> polygonF, DetectionStatus status) {
        this.polygonF = Collections.unmodifiableList(polygonF);
        this.status = status;
    }

    public List<PointF> getPolygonF() {
        return polygonF;
    }

    public DetectionStatus getStatus() {
        return status;
    }
}
