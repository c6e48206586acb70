package norravio.android.scanner;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import io.zalmedor.photopicker.PhotoLoader;

import norravio.android.scanner.ui.GlideApp;

/**
 * Adapts the photo picker's PhotoLoader to Glide, loading each image URL into the given ImageView
 * with a cross-fade. App registers it in onCreate.
 */
class GlidePhotoLoader implements PhotoLoader {

    final App app;

    GlidePhotoLoader(App app) {
        this.app = app;
    }

    @Override
    public void loadPhoto(ImageView iv, String imageUrl, int width, int height) {
        // Glide binds the request to the view's lifecycle and sizes the image from the view itself
        // rather than from the width and height arguments.
        GlideApp.with(iv)
                .load(imageUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(iv);
    }
}
