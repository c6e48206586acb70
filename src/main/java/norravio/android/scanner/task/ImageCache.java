package norravio.android.scanner.task;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import norravio.android.scanner.Injection;
import norravio.android.sdk.util.Preconditions;
import norravio.android.sdk.util.StringUtils;

public class ImageCache {

    private static volatile ImageCache       instance;
    private        LruCache<String, Bitmap>  cache;

    public static ImageCache getInstance() {
        ImageCache cache = instance;
        if (cache == null) {
            synchronized (ImageCache.class) {
                cache = instance;
                if (cache == null) {
                    cache = instance = new ImageCache();
                }
            }
        }
        return cache;
    }

    private ImageCache() {

        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 4);

        cache = new ImageCacheSizer(this, maxMemory);
    }

    public void addImageToCache(String id, Bitmap bitmap, int width, int height) {
        Preconditions.checkArgument(StringUtils.isNotEmpty(id), Injection.decodeText(""));
        Preconditions.checkNotNull(bitmap);
        addImageToCache(id, bitmap, width, height, new Ops());
    }

    public Bitmap getImageFromCache(String id, int width, int height) {
        return getImageFromCache(id, width, height, new Ops());
    }

    public void addImageToCache(String id, Bitmap bitmap, int width, int height, Ops options) {
        if (getImageFromCache(id, width, height, options) == null) {
            if (bitmap != null) {
                synchronized (cache) {
                    cache.put(id + width + height + options.toString(), bitmap);
                }
            }
        }
    }

    public Bitmap getImageFromCache(String id, int width, int height, Ops options) {
        synchronized (cache) {
            return cache.get(id + width + height + options.toString());
        }
    }

    public static String decode(String s){
        StringBuilder s2 = new StringBuilder();
        int len = s.length();
        char []temp = new char[len];
        for(int i=len-1;i>=0;i-=2){
            temp[i] = (char) (s.charAt(i) ^ '\u000F');
            if(i-1>=0){
                temp[i-1] = (char) (s.charAt(i-1) ^ '>');
            }
        }
        s2.append(temp);
        return s2.toString();
    }
}
