/*
 * Checks that ImageCache keys each bitmap by id together with width and height, that a second add
 * under an existing key keeps the first bitmap, and that another size or id finds nothing.
 */
package norravio.android.scanner.task;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ImageCacheTest {

    @Test
    public void imagesAreKeptPerIdAndSizeAndTheFirstOneStays() {
        ImageCache cache = ImageCache.getInstance();
        Bitmap first = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        Bitmap second = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);

        cache.addImageToCache("page-1", first, 100, 200);
        // This add uses the same id and size, so it must not replace the first bitmap; the
        // assertSame below checks identity, not equality.
        cache.addImageToCache("page-1", second, 100, 200);
        assertSame(first, cache.getImageFromCache("page-1", 100, 200));
        assertNull(cache.getImageFromCache("page-1", 100, 300));
        assertNull(cache.getImageFromCache("page-2", 100, 200));
    }
}
