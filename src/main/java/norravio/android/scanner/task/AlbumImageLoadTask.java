/*
 * A Runnable that decodes an image file at a requested size, then stores the result through the
 * loader's cache. It then posts an AlbumImageSetter to the main handler, so the ImageView is
 * touched only on the main thread.
 */
package norravio.android.scanner.task;

import android.graphics.Bitmap;
import android.widget.ImageView;

class AlbumImageLoadTask implements Runnable {
    private String path;
    private int reqWidth;
    private int reqHeight;
    private ImageView view;
    private DefaultAlbumLoader loader;

    AlbumImageLoadTask(DefaultAlbumLoader loader, ImageView view, String path, int reqWidth, int reqHeight) {
        this.loader = loader;
        this.path = path;
        this.view = view;
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
    }

    @Override
    public void run() {
        deliver(DefaultAlbumLoader.readImageFromPath(this.path, this.reqWidth, this.reqHeight));
    }

    private void deliver(Bitmap bitmap) {
        // The cache write happens on this thread, before the post, so it completes whether or not
        // the view still wants this path. A failed read arrives here as a null bitmap.
        this.loader.addBitmapToCache(this.path, this.reqWidth, this.reqHeight, bitmap);
        AlbumImageSetter setter = new AlbumImageSetter();
        setter.bitmap = bitmap;
        setter.view = this.view;
        setter.path = this.path;
        // The view, path and bitmap are copied into the setter, so the main-thread step needs
        // nothing from this task.
        DefaultAlbumLoader.getMainHandler().post(setter);
    }
}
