/*
 * Animation update listener that shrinks a CameraButton's inner radius from the animated value and
 * redraws the button.
 */
package norravio.android.scanner.widget;

import android.animation.ValueAnimator;

class CameraButtonRadiusListener implements ValueAnimator.AnimatorUpdateListener{

    final CameraButton cameraButton;

    CameraButtonRadiusListener(CameraButton cameraButton){
        this.cameraButton = cameraButton;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Needs float animator values; for example 0.5 gives offset 10, so innerRadius becomes
        // buttonSize/2 minus 10.
        cameraButton.radiusOffset = (int) ((float) animation.getAnimatedValue() * 20);
        cameraButton.innerRadius = cameraButton.buttonSize / 2 - cameraButton.radiusOffset;
        cameraButton.invalidate();
    }
}
