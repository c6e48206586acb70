package norravio.android.scanner.widget;

import android.os.CountDownTimer;

class DelayedStartTimer extends CountDownTimer {
    final CameraButton cameraButton;

    DelayedStartTimer(CameraButton cameraButton2, long j, long j2) {
        super(j, j2);
        this.cameraButton = cameraButton2;
    }

    @Override
    public void onTick(long j) {
    }

    @Override
    public void onFinish() {
        // Expands only if the button is still in state 0 when time runs out.
        if (this.cameraButton.state == 0) {
            this.cameraButton.expand();
        }
    }
}
