// Stand-in for androidx.camera.core.MeteringPoint (CameraX, not served): a point to focus on; the fake camera has
// a fixed focus, so it carries nothing.
package androidx.camera.core;

public class MeteringPoint {
    MeteringPoint() {
    }
}
