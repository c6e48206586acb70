package norravio.android.scanner.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * End (or cancel) of the shutter button's progress ring: the ring is emptied for the next run.
 */
class ExportSuccessHandler extends AnimatorListenerAdapter {
    final CameraButton button;

    ExportSuccessHandler(CameraButton cameraButton) {
        this.button = cameraButton;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        button.progress = 0f;
        button.invalidate();
    }
}
