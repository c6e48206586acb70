// Stand-in for androidx.camera.core.CameraControl (CameraX, not served): torch and focus of the fake camera.
package androidx.camera.core;

public interface CameraControl {
    void enableTorch(boolean torch);

    void startFocusAndMetering(FocusMeteringAction action);
}
