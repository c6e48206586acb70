// Stand-in for androidx.camera.core.Camera (CameraX, not served): a bound camera exposing its control.
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();
}
