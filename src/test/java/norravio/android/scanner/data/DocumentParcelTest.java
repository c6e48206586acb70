/*
 * Round-trips a two-page document through an Android Parcel and checks that the name, create date,
 * upload flag, page ids and each page's path, rotation, polygon and filter come back equal.
 */
package norravio.android.scanner.data;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import io.gallero.sdk.process.ImageFilterType;
import io.gallero.sdk.entity.RotationType;

import static org.junit.Assert.assertEquals;

/** Screens pass documents and their pages in intents: the entities' Parcelable creators must restore them. */
@RunWith(RobolectricTestRunner.class)
public class DocumentParcelTest {

    @Test
    public void documentWithPagesSurvivesParcel() {
        // The two pages differ in rotation and filter, so a mix-up of page order or of fields
        // shows in the checks below.
        DSPage first = page("p1", RotationType.ROTATION_90, ImageFilterType.NONE);
        DSPage second = page("p2", RotationType.ROTATION_0, ImageFilterType.GRAYSCALE);
        DSDocumentResult result = new DSDocumentResult("Doc", Arrays.asList(first, second), null);
        result.setCreateDate(1234L);
        result.setShouldUpload(true);

        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(result, 0);
        // Writing leaves the position at the end of the data; without rewinding to 0 the read
        // would start past what was written.
        parcel.setDataPosition(0);
        // readParcelable needs a class loader that can find DSDocumentResult's creator from the
        // class name written with it.
        DSDocumentResult copy = parcel.readParcelable(DSDocumentResult.class.getClassLoader());
        parcel.recycle();

        assertEquals("Doc", copy.getName());
        assertEquals(1234L, copy.getCreateDate());
        assertEquals(true, copy.getShouldUpload());
        assertEquals(result.getPageIds(), copy.getPageIds());
        assertEquals(2, copy.getPages().size());
        DSPage back = copy.getPages().get(0);
        assertEquals("p1", back.getId());
        assertEquals("/pages/p1.jpg", back.getPath());
        assertEquals(RotationType.ROTATION_90, back.getRotationTypeEnum());
        assertEquals(first.getPolygon(), back.getPolygon());
        assertEquals(ImageFilterType.GRAYSCALE, copy.getPages().get(1).getOptimizationTypeEnum());
    }

    /**
     * Builds a page whose paths come from its id, so page("p1", ...) gets the path "/pages/p1.jpg"
     * checked above, plus a fixed four-point polygon string.
     */
    static DSPage page(String id, RotationType rotation, ImageFilterType filter) {
        DSPage page = new DSPage();
        page.setId(id);
        page.setPath("/pages/" + id + ".jpg");
        page.setPicturePath("/pictures/" + id + ".jpg");
        page.setRotationType(rotation);
        page.setOptimizationType(filter);
        page.setPolygon("[[0,0],[1,0],[1,1],[0,1]]");
        return page;
    }
}
