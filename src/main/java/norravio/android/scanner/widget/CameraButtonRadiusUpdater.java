/*
 * On every animation frame, the animated value sets an offset on a CameraButton, which shrinks its
 * inner radius before a redraw.
 */
package norravio.android.scanner.widget;

import android.animation.ValueAnimator;

class CameraButtonRadiusUpdater implements ValueAnimator.AnimatorUpdateListener {

    final CameraButton cameraButton;

    CameraButtonRadiusUpdater(CameraButton cameraButton) {
        this.cameraButton = cameraButton;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        cameraButton.radiusOffset = (int) ((float) animation.getAnimatedValue() * 20);
        cameraButton.innerRadius = cameraButton.buttonSize / 2 - cameraButton.radiusOffset;
        // Without invalidate, the new radius would not show until some other redraw happens.
        cameraButton.invalidate();
    }
}
