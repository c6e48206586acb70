/*
 * Copies each animation frame's value into the camera button's progress field and requests a
 * redraw.
 */
package norravio.android.scanner.widget;

import android.animation.ValueAnimator;

class CameraButtonProgressUpdater implements ValueAnimator.AnimatorUpdateListener {
    final CameraButton cameraButton;

    CameraButtonProgressUpdater(CameraButton cameraButton2) {
        this.cameraButton = cameraButton2;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The animator must produce Float values, or this cast fails.
        this.cameraButton.progress = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.cameraButton.invalidate();
    }
}
