/*
 * The main-thread step that puts a loaded bitmap into an ImageView, or the loader's error drawable
 * when the bitmap is null.
 */
package norravio.android.scanner.task;

import android.graphics.Bitmap;
import android.widget.ImageView;

import norravio.android.scanner.R;

class AlbumImageSetter implements Runnable {
    Bitmap bitmap;
    ImageView view;
    String path;

    @Override
    public void run() {
        // The view's tag holds the path it currently wants. If the view was rebound while loading,
        // the result is dropped, so a stale image never lands in it. path must be non-null.
        if (path.equals(view.getTag(R.id.album_image_load_tag))) {
            if (bitmap == null) {
                view.setImageDrawable(DefaultAlbumLoader.errorDrawable);
            } else {
                view.setImageBitmap(bitmap);
            }
        }
    }
}
