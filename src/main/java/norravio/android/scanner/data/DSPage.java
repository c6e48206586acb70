/*
 * Holds one scanned page's stored state: its id, two image paths, filter and rotation codes, a
 * polygon kept as JSON text, and flags for processing, watermark and combining. It is built from
 * an SDK Page plus two paths, from a full set of column values, or from a Parcel, and getPage
 * turns it back into a Page. Enum values are stored as integer codes and converted on access.
 * setPolygon and getPolygonF convert the polygon between PointF lists and JSON. The Parcel
 * constructor and writeToParcel must keep the same field order.
 */
package norravio.android.scanner.data;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import io.gallero.sdk.core.contourdetector.DetectionStatus;
import io.gallero.sdk.entity.RotationType;
import io.gallero.sdk.persistence.Page;
import io.gallero.sdk.process.ImageFilterType;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import norravio.android.scanner.task.ImageCache;
import norravio.android.scanner.ui.capture.ScenarioType;
import norravio.android.scanner.util.L;
import norravio.android.sdk.util.Preconditions;
import norravio.android.sdk.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DSPage implements Parcelable {
    /**
     * Android reads this static CREATOR field when it rebuilds a DSPage from a Parcel.
     */
    public static final Creator<DSPage> CREATOR = new DSPageCreator();
    private String id;
    public Boolean watermarkAdded;

    //picture path
    private String path;
    private String picturePath;
    /**
     * Index into ScenarioType.values(), resolved by getScenarioType.
     */
    public Integer scenarioOrdinal;

    public String watermarkText;

    //optimizationType
    private Integer optimizationType;

    //rotationType
    private Integer rotationType;

    //polygon
    private String polygon;
    private String imageSizes;
    private Boolean processed;
    public Boolean isCombined;


    /**
     * Both paths are checked to be non-empty after they are assigned. The filter code comes from
     * component4(), the fourth property of Page, which getPage fills with the ImageFilterType.
     * Rotation is reset to ROTATION_0 instead of being taken from the page. The polygon is
     * serialized to JSON, processed becomes true and imageSizes becomes an empty string.
     */
    public DSPage(Page page, String filePath, String fullFilePath) {
        id = page.getPageId();
        path = filePath;
        Preconditions.checkArgument(filePath != null && !filePath.isEmpty());
        picturePath = fullFilePath;
        Preconditions.checkArgument(StringUtils.isNotEmpty(fullFilePath));
        // fill in optimizationType
        optimizationType = page.component4()
                .getCode();
        // fill in rotationType
        rotationType = RotationType.ROTATION_0.getDegrees();
        // fill in polygon
        setPolygon(page.getPolygon());
        processed = true;
        imageSizes = "";
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return this.path;
    }

    /**
     * Writes a JSON array with one object per point, holding x and y as decimal strings under keys
     * from ImageCache.decode and L.decodeString; getPolygonF must read the same keys. For example,
     * three points give a three-element array. Float.toString output parses back to the same
     * float, so coordinates survive the round trip exactly. On a JSONException the trace is
     * printed and the previous polygon string stays in place.
     */
    public void setPolygon(List<PointF> polygon) {
        try {
            JSONArray array = new JSONArray();
            for (PointF point : polygon) {
                JSONObject obj = new JSONObject();
                obj.put(ImageCache.decode(""), Float.toString(point.x));
                obj.put(L.decodeString(""), Float.toString(point.y));
                array.put(obj);
            }
            this.polygon = array.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the stored JSON back into points in array order. A JSONException ends parsing and
     * returns the points built so far, so a malformed entry at index 2 yields only the first two
     * points.
     */
    public List<PointF> getPolygonF() {
        List<PointF> pointFs = new ArrayList<>();

        try {
            JSONArray array = new JSONArray(this.polygon);
            for (int i = 0, l = array.length(); i < l; ++i) {
                JSONObject obj = array.getJSONObject(i);


                PointF point = new PointF(
                        Float.parseFloat(obj.getString(ImageCache.decode(""))), Float
                        .parseFloat(obj.getString(L.decodeString(""))));
                pointFs.add(point);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return pointFs;
    }

    public RotationType getRotationTypeEnum() {
        return RotationType.getByDegrees(this.rotationType);
    }

    public void setRotationType(RotationType rotationType) {
        this.rotationType = rotationType.getDegrees();
    }

    /**
     * Stores the filter's integer code; the Integer overload below stores a code as given.
     */
    public void setOptimizationType(ImageFilterType filterType) {
        this.optimizationType = filterType.getCode();
    }

    /**
     * Looks up the filter by its stored code; getPage uses this to rebuild the Page.
     */
    public ImageFilterType getOptimizationTypeEnum() {
        return ImageFilterType.getByCode(optimizationType);
    }

    public String getPicturePath() {
        return this.picturePath;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOptimizationType(Integer optimizationType) {
        this.optimizationType = optimizationType;
    }

    public void setRotationType(Integer rotationType) {
        this.rotationType = rotationType;
    }

    public String getPolygon() {
        return this.polygon;
    }

    public void setPolygon(String polygon) {
        this.polygon = polygon;
    }

    public boolean getProcessed() {
        return this.processed;
    }

    public void setProcessed(boolean processed) {
        this.processed = processed;
    }

    public String getImageSizes() {
        return this.imageSizes;
    }

    public void setImageSizes(String imageSizes) {
        this.imageSizes = imageSizes;
    }

    public Integer getOptimizationType() {
        return this.optimizationType;
    }

    public Integer getRotationType() {
        return this.rotationType;
    }

    public void setProcessed(Boolean processed) {
        this.processed = processed;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    /**
     * Detection status is always OK. Rotation, paths and flags are not carried into the Page.
     */
    public Page getPage() {
        Page projectPage = new Page(
                id,
                getPolygonF(),
                DetectionStatus.OK,
                getOptimizationTypeEnum()
        );
        return projectPage;
    }

    /**
     * scenarioOrdinal must be set and within the bounds of ScenarioType.values(); for example, 0
     * selects the first constant. Reordering that enum changes which scenario a stored ordinal
     * means.
     */
    public ScenarioType getScenarioType() {
        return ScenarioType.values()[scenarioOrdinal];
    }

    public void setScenarioOrdinal(Integer scenarioOrdinal) {
        this.scenarioOrdinal = scenarioOrdinal;
    }

    public Integer getScenarioOrdinal() {
        return scenarioOrdinal;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content mask is zero.
        return 0;
    }


    /**
     * Leaves every field null; setters or readEntity fill it later.
     */
    public DSPage() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Here scenarioOrdinal comes
     * before watermarkText, unlike the field and column order, so a change on one side needs the
     * same change on the other.
     */
    protected DSPage(Parcel in) {
        id = in.readString();
        path = in.readString();
        picturePath = in.readString();
        optimizationType = (Integer) in.readValue(Integer.class.getClassLoader());
        rotationType = (Integer) in.readValue(Integer.class.getClassLoader());
        polygon = in.readString();
        imageSizes = in.readString();
        processed = (Boolean) in.readValue(Boolean.class.getClassLoader());
        watermarkAdded = (Boolean) in.readValue(Boolean.class.getClassLoader());
        scenarioOrdinal = (Integer) in.readValue(Integer.class.getClassLoader());
        watermarkText = in.readString();
        isCombined = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Parameter order matches the DAO column order, ending with isCombined and then
     * scenarioOrdinal, because DSPageDao.readEntity passes cursor values by position.
     */
    public DSPage(String id, String path, String picturePath, Integer
            optimizationType, Integer rotationType, String polygon,
                  String imageSizes, Boolean
                          processed, Boolean watermarkAdded, String watermarkText, Boolean isCombined, Integer scenarioOrdinal) {
        this.id = id;
        this.path = path;
        this.picturePath = picturePath;
        this.optimizationType = optimizationType;
        this.rotationType = rotationType;
        this.polygon = polygon;
        this.imageSizes = imageSizes;
        this.processed = processed;
        this.watermarkAdded = watermarkAdded;
        this.watermarkText = watermarkText;
        this.isCombined = isCombined;
        this.scenarioOrdinal = scenarioOrdinal;

    }

    /**
     * writeValue is used for the boxed fields so that null values survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(this.path);
        dest.writeString(picturePath);
        dest.writeValue(optimizationType);
        dest.writeValue(rotationType);
        dest.writeString(polygon);
        dest.writeString(imageSizes);
        dest.writeValue(processed);
        dest.writeValue(watermarkAdded);
        dest.writeValue(scenarioOrdinal);
        dest.writeString(watermarkText);
        dest.writeValue(isCombined);
    }


    public Boolean getWatermarkAdded() {
        return watermarkAdded;
    }

    public void setWatermarkAdded(Boolean watermarkAdded) {
        this.watermarkAdded = watermarkAdded;
    }

    public void setWatermarkText(String watermarkText) {
        this.watermarkText = watermarkText;
    }

    public String getWatermarkText() {
        return watermarkText;
    }

    /**
     * getCombined and getIsCombined read the same field; the DAO uses the getIsCombined and
     * setIsCombined pair.
     */
    public Boolean getCombined() {
        return isCombined;
    }

    public void setCombined(Boolean combined) {
        isCombined = combined;
    }

    public Boolean getIsCombined() {
        return this.isCombined;
    }

    public void setIsCombined(Boolean isCombined) {
        this.isCombined = isCombined;
    }

    /**
     * Compares all twelve stored fields; the polygon is compared as JSON text, not as parsed
     * points.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DSPage dsPage = (DSPage) o;
        return Objects.equals(id, dsPage.id) &&
                Objects.equals(path, dsPage.path) &&
                Objects.equals(picturePath, dsPage.picturePath) &&
                Objects.equals(optimizationType, dsPage.optimizationType) &&
                Objects.equals(rotationType, dsPage.rotationType) &&
                Objects.equals(polygon, dsPage.polygon) &&
                Objects.equals(imageSizes, dsPage.imageSizes) &&
                Objects.equals(processed, dsPage.processed) &&
                Objects.equals(watermarkAdded, dsPage.watermarkAdded) &&
                Objects.equals(watermarkText, dsPage.watermarkText) &&
                Objects.equals(isCombined, dsPage.isCombined) &&
                Objects.equals(scenarioOrdinal, dsPage.scenarioOrdinal);
    }

    /**
     * Hashes the same twelve fields as equals, so equal pages get equal hash codes.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, path, picturePath, optimizationType, rotationType,
                polygon, imageSizes, processed, watermarkAdded, watermarkText, isCombined, scenarioOrdinal);
    }
}
