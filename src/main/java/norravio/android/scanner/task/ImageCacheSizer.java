/*
 * An LruCache for bitmaps whose capacity counts bytes rather than entries; ImageCache builds it
 * with a quarter of the maximum heap.
 */
package norravio.android.scanner.task;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

class ImageCacheSizer extends LruCache<String, Bitmap> {
        final ImageCache imageCache;

        ImageCacheSizer(ImageCache   caller,
                int maxMemory) {
            super(maxMemory);
            this.imageCache = caller;
        }

        @Override
        public int sizeOf(String key, Bitmap value) {
            // A 1000x800 ARGB_8888 bitmap has 4000 row bytes, so 3,200,000 bytes.
            int size = value.getRowBytes() * value.getHeight();
            return size;
        }
    }
