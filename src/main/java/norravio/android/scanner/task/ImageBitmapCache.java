/*
 * Acts as an LRU bitmap cache whose capacity is counted in bytes rather than entries, because
 * sizeOf charges each bitmap by its pixel rows.
 */
package norravio.android.scanner.task;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

class ImageBitmapCache extends LruCache<String, Bitmap> {

    final ImageCache cache;

    ImageBitmapCache(ImageCache imagecache, int i) {
        super(i);
        cache = imagecache;
    }

    @Override
    protected int sizeOf(String s, Bitmap bitmap) {
        // The cost is row stride times height, so a bitmap of 100 rows of 400 bytes uses 40000 of
        // the capacity given to the constructor.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
