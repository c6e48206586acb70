// Stand-in for androidx.camera.core.SurfaceOrientedMeteringPointFactory (CameraX, not served).
package androidx.camera.core;

/**
 * Size and coordinates are ignored, and every point is empty, unlike CameraX.
 */
public class SurfaceOrientedMeteringPointFactory {
    public SurfaceOrientedMeteringPointFactory(float width, float height) {
    }

    public MeteringPoint createPoint(float x, float y) {
        return new MeteringPoint();
    }
}
