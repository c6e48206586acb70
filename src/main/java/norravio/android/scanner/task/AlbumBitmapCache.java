/*
 * A least-recently-used cache of bitmaps keyed by string. Its capacity is counted in bytes of
 * pixel data rather than in entries.
 */
package norravio.android.scanner.task;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

class AlbumBitmapCache extends LruCache<String, Bitmap> {

    final DefaultAlbumLoader loader;

    AlbumBitmapCache(DefaultAlbumLoader loader, int cacheSize) {
        super(cacheSize);
        this.loader = loader;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // Row bytes times height gives the pixel buffer size. For example, 1000 rows of 4000 bytes
        // count as 4,000,000 against cacheSize.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
