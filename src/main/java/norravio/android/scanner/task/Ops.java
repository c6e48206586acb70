/*
 * A snapshot of a page's edit state that the ImageLoader transformations read and base their cache
 * keys on. It holds rotation degrees, a filter code, the crop polygon, the watermark flag and
 * text, and whether the polygon step is bypassed. equals compares the degrees, the watermark
 * fields, the filter and the polygon. hashCode uses only degrees, filter and polygon, which stays
 * consistent with equals. The class also carries a static string helper.
 */
package norravio.android.scanner.task;

import android.graphics.PointF;

import io.gallero.sdk.entity.RotationType;
import io.gallero.sdk.process.ImageFilterType;

import java.util.List;
import java.util.Objects;

import norravio.android.scanner.data.DSPage;
import norravio.android.scanner.util.PolygonHelper;

public class Ops {
    public final int degrees;
    public final int imageFilter;
    public final List<PointF> polygon;
    /**
     * Not final. In this class it is assigned only in the constructor, and null is normalized to
     * false.
     */
    public boolean watermarkAdded;
    public final String watermarkText;
    /**
     * Set only by the page constructor. It defaults to false otherwise.
     */
    public boolean defaultPolygon;

    /**
     * The defaults are zero rotation, no filter, the default polygon and no watermark.
     */
    Ops() {
        this(RotationType.ROTATION_0.getDegrees(), ImageFilterType.NONE.getCode(), PolygonHelper.INSTANCE.getDefaultPolygon(), false, null);
    }

    Ops(int degrees, int imageFilter, List<PointF> polygon, Boolean watermarkAdded, String watermarkText) {
        this.degrees = degrees;
        this.imageFilter = imageFilter;
        this.polygon = polygon;
        // A null Boolean from the page counts as no watermark.
        this.watermarkAdded = watermarkAdded != null && watermarkAdded;
        this.watermarkText = watermarkText;
    }

    public Ops(DSPage page, boolean isCombined) {
        this(page.getRotationTypeEnum().getDegrees(), page.getOptimizationTypeEnum().getCode(), page.getPolygonF(), page.watermarkAdded, page.watermarkText);
        // For a combined ID page, this true value makes the transformations skip the crop and
        // rotation steps.
        this.defaultPolygon = isCombined;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Ops other = (Ops) obj;
        if (this.degrees != other.degrees) {
            return false;
        }
        if (this.watermarkAdded != other.watermarkAdded) {
            return false;
        }
        if (!Objects.equals(this.watermarkText, other.watermarkText)) {
            return false;
        }
        // List equality compares the points one by one with PointF.equals. polygon must be
        // non-null here and in hashCode.
        return this.imageFilter == other.imageFilter && this.polygon.equals(other.polygon);
    }

    @Override
    public int hashCode() {
        // The watermark fields are left out of the hash. Objects that are equal still get equal
        // hashes, because equals checks a superset of these fields.
        int result = degrees;
        result = 31 * result + imageFilter;
        result = 31 * result + polygon.hashCode();
        return result;
    }

    // Walks the string from the end, XOR-ing characters alternately with 0x34 and 0x55
    public static String decode(String s) {
        int length = s.length();
        char[] chars = new char[length];
        int index = length - 1;
        while (index >= 0) {
            char current = s.charAt(index);
            int previous = index - 1;
            chars[index] = (char) (current ^ 0x34);
            // This exit stops charAt from being called with -1 when the final character is handled
            // alone.
            if (previous < 0) {
                break;
            }
            index -= 2;
            chars[previous] = (char) (s.charAt(previous) ^ 0x55);
        }
        return new String(chars);
    }
}
