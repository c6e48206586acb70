// Stand-in for androidx.camera.view.PreviewView (CameraX, not served): shows the fake camera's picture (the image
// file named by StubCameraImage) while a Preview is bound to it; getBitmap() returns that picture.
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.camera.core.Preview;
import androidx.camera.core.StubCameraImage;

public class PreviewView extends FrameLayout {
    private final ImageView surface;
    private boolean streaming;

    private final Preview.SurfaceProvider surfaceProvider = active -> {
        streaming = active;
        post(this::refresh);
    };

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        surface = new ImageView(context);
        surface.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return surfaceProvider;
    }

    /** The picture the camera shows now, or null when no preview is running or the camera sees nothing. */
    public Bitmap getBitmap() {
        if (!streaming) return null;
        return StubCameraImage.decode();
    }

    private void refresh() {
        surface.setImageBitmap(getBitmap());
    }
}
