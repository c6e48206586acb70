/*
 * Animator update listener that derives the camera button's icon offset and inner radius from each
 * frame and requests a redraw.
 */
package norravio.android.scanner.widget;

import android.animation.ValueAnimator;

class CameraButtonRingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final CameraButton button;

    CameraButtonRingUpdateListener(CameraButton cameraButton) {
        this.button = cameraButton;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The cast fails unless the animator yields Floats; 1.0 gives offset 20 and the integer
        // cast truncates fractions.
        this.button.iconOffset = (int) ((float) animation.getAnimatedValue() * 20.f);
        this.button.innerRadius = this.button.viewWidth / 2 - this.button.iconOffset;
        this.button.invalidate();
    }
}
