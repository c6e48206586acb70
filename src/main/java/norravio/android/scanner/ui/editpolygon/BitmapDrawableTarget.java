/*
 * Receives the page image that Glide loaded at the polygon view's size and starts editing on it:
 * it stores the bitmap on the activity, shows it, attaches the magnifier and runs polygon
 * detection.
 */
package norravio.android.scanner.ui.editpolygon;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

class BitmapDrawableTarget extends SimpleTarget<Drawable> {

    final EditPolygonActivity activity;

    BitmapDrawableTarget(EditPolygonActivity activity,int width, int height) {
        super(width, height);
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
        // Drawables that are not a BitmapDrawable are ignored, so no bitmap is stored and
        // detection never starts for them.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            activity.currentBitmap = bitmap;
            activity.polygonImageView.setImageBitmap(bitmap);
            activity.magnifier.setupMagnifier(activity.polygonImageView);
            activity.detectPolygon(bitmap);
        }
    }
}
