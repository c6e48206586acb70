// Stand-in for PhotoView's OnPhotoTapListener (com.github.chrisbanes.photoview, not served on
// Maven Central): told about a single tap on the shown photo; x and y are fractions (0..1) of
// the displayed image's width and height.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public interface OnPhotoTapListener {
    void onPhotoTap(ImageView view, float x, float y);
}
