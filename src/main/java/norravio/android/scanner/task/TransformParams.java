/*
 * Holds a page transform's rotation degrees, filter code, crop polygon, watermark flag and text,
 * and a skip-detection flag. Instances are built from defaults, from explicit values or from a
 * DSPage.
 */
package norravio.android.scanner.task;

import android.graphics.PointF;

import java.util.List;
import java.util.Objects;

import net.doo.snap.entity.OptimizationType;
import net.doo.snap.entity.RotationType;

import norravio.android.scanner.data.DSPage;
import norravio.android.scanner.util.PolygonHelper;

class TransformParams {
    final int rotation;
    final int filterType;
    final List<PointF> polygon;
    boolean watermarkEnabled;
    final String watermarkText;
    boolean skipDetection;

    /**
     * The defaults are zero rotation, no optimization, the helper's default polygon, watermark off
     * with no text, and skipDetection false.
     */
    TransformParams() {
        this(RotationType.ROTATION_0.getDegrees(), OptimizationType.NONE.getCode(),
            PolygonHelper.INSTANCE.getDefaultPolygon(), false, null);
    }

    TransformParams(int rotation, int filterType,  List<PointF> list, Boolean watermarkEnabled, String watermarkText) {
        super();
        this.rotation = rotation;
        this.filterType = filterType;
        polygon = list;
        // A null Boolean counts as false instead of being unboxed, which would throw.
        this.watermarkEnabled = (watermarkEnabled != null && watermarkEnabled);
        this.watermarkText = watermarkText;
    }

    TransformParams(DSPage page, boolean skipDetection) {
        this(page.getRotationTypeEnum().getDegrees(), page.getOptimizationTypeEnum().getCode(),
            page.getPolygonF(), page.watermarkAdded, page.watermarkText);
        // skipDetection is set only here, and equals and hashCode both ignore it.
        this.skipDetection = skipDetection;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            TransformParams transformparams = (TransformParams) obj;
            if (rotation != transformparams.rotation) {
                return false;
            }
            if (watermarkEnabled != transformparams.watermarkEnabled) {
                return false;
            }
            if (!Objects.equals(watermarkText, transformparams.watermarkText)) {
                return false;
            }
            // The polygon is compared element by element in order with List.equals, so it must be
            // non-null.
            if (filterType != transformparams.filterType || !polygon.equals(transformparams.polygon)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i = rotation;
        // The watermark fields are left out of the hash, which stays consistent because equal
        // objects always match on rotation, filter and polygon.
        return (i * 31 + filterType) * 31 + polygon.hashCode();
    }
}
