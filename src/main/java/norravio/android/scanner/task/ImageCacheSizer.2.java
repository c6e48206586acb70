package norravio.android.scanner.task;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

class ImageCacheSizer extends LruCache<String, Bitmap> {
    final ImageCache cache;

    ImageCacheSizer(ImageCache cache, int cacheSizeInBytes) {
        super(cacheSizeInBytes);
        this.cache = cache;
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
