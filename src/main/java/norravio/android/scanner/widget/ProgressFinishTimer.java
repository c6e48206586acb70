package norravio.android.scanner.widget;

import android.os.CountDownTimer;

class ProgressFinishTimer extends CountDownTimer {
    final CameraButton cameraButton;

    ProgressFinishTimer(CameraButton cameraButton2, long j, long j2) {
        super(j, j2);
        this.cameraButton = cameraButton2;
    }

    @Override
    public void onTick(long j) {
    }

    @Override
    public void onFinish() {
        if (this.cameraButton.state == 1 || this.cameraButton.state == 2) {
            if (this.cameraButton.cameraButtonClickListener != null) {
                this.cameraButton.cameraButtonClickListener.onProgressFinish();
            }
            // The collapse still happens when no listener is set.
            this.cameraButton.collapse();
        }
    }
}
