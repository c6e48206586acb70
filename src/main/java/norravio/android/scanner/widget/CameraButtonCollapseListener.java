package norravio.android.scanner.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * End of the shutter button's collapse animation: the button is idle (state 0) again.
 */
class CameraButtonCollapseListener extends AnimatorListenerAdapter {
    final CameraButton button;

    CameraButtonCollapseListener(CameraButton cameraButton) {
        this.button = cameraButton;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (button.state == 3) {
            button.state = 0;
            button.invalidate();
        }
    }
}
