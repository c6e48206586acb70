/*
 * Animator update listener that shrinks the camera button's inner radius as its icon offset grows,
 * then redraws the button.
 */
package norravio.android.scanner.widget;

import android.animation.ValueAnimator;

class CameraButtonRingAnimListener implements ValueAnimator.AnimatorUpdateListener{
    final CameraButton button;
    CameraButtonRingAnimListener(CameraButton cameraButton) {
        this.button = cameraButton;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Needs Float animated values; 0.5 gives offset 10, so a view width of 200 yields radius
        // 90.
        this.button.iconOffset = (int) ((float) animation.getAnimatedValue() * 20.f);
        this.button.innerRadius = this.button.viewWidth / 2 - this.button.iconOffset;
        this.button.invalidate();
    }
}
