// Stand-in for PhotoView's OnScaleEndListener (com.github.chrisbanes.photoview, not served on
// Maven Central): told when a pinch-zoom gesture ends.
package com.github.chrisbanes.photoview;

public interface OnScaleEndListener {
    void onScaleEnd();
}
