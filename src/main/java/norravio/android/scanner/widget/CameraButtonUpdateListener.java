/*
 * Animator update listener that copies each animated value, which must be a Float, into the camera
 * button's progress field and redraws the button so the new progress shows.
 */
package norravio.android.scanner.widget;

import android.animation.ValueAnimator;

class CameraButtonUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CameraButton button;

    CameraButtonUpdateListener(CameraButton cameraButton) {
        this.button = cameraButton;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        button.progress
                = (float) animation.getAnimatedValue();
        this.button.invalidate();
    }
}
