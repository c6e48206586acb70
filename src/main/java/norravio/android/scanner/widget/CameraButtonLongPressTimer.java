/*
 * Countdown whose only effect is at the end: if the camera button's state is still 0 when time
 * runs out, the button is expanded; ticks do nothing.
 */
package norravio.android.scanner.widget;

import android.os.CountDownTimer;

class CameraButtonLongPressTimer extends CountDownTimer {
    final CameraButton button;

    CameraButtonLongPressTimer(CameraButton cameraButton, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = cameraButton;
    }

    @Override
    public void onFinish() {
        if (this.button.state == 0) {
            this.button.expand();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
