// Stand-in for androidx.camera.core.ImageProxy (CameraX, not served): one analysis frame of the fake camera.
package androidx.camera.core;

public interface ImageProxy extends AutoCloseable {
    int getWidth();

    int getHeight();

    @Override
    void close();
}
