package norravio.android.scanner.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * End of the shutter button's expand animation: unless the button was collapsed meanwhile (state
 * 1 = expanding), the progress ring starts, the listener is told, and the reset timer runs.
 */
class FunctionObserver extends AnimatorListenerAdapter {
    final CameraButton button;

    FunctionObserver(CameraButton cameraButton) {
        this.button = cameraButton;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (button.state != 1) {
            return;
        }
        button.startProgressAnimation();
        if (button.clickListener != null) {
            button.clickListener.onProgressStart();
        }
        if (button.resetTimer != null) {
            button.resetTimer.start();
        }
    }
}
