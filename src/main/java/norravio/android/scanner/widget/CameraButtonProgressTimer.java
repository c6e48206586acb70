/*
 * Countdown that, on finishing while the camera button's state is 1 or 2, notifies the button's
 * click listener that progress has ended, when one is set, and then collapses the button.
 */
package norravio.android.scanner.widget;

import android.os.CountDownTimer;

class CameraButtonProgressTimer extends CountDownTimer {
    final CameraButton button;

    CameraButtonProgressTimer(CameraButton cameraButton, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = cameraButton;
    }

    @Override
    public void onFinish() {
        if (this.button.state == 1 || this.button.state == 2) {
            if (this.button.clickListener != null) {
                this.button.clickListener.onProgressFinish();
            }

            this.button.collapse();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
