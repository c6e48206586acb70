// Part of the CameraX stand-in (androidx.camera.*, not served; the camera is a device): where the fake camera's
// picture comes from. The system property "camerax.stub.image" names an image file; the preview, the analysis
// frames and the captured pictures all show that file. With no such file the camera sees nothing.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class StubCameraImage {
    /** The system property naming the image file the fake camera sees. */
    public static final String PROPERTY = "camerax.stub.image";

    private StubCameraImage() {}

    /** The image file the camera sees now, or null. */
    public static File file() {
        String path = System.getProperty(PROPERTY);
        if (path == null || path.isEmpty()) return null;
        File file = new File(path);
        return file.isFile() ? file : null;
    }

    /** The encoded bytes of the image (a JPEG/PNG file as it is), or null. */
    public static byte[] readBytes() throws IOException {
        File file = file();
        return file == null ? null : Files.readAllBytes(file.toPath());
    }

    /** The image decoded, or null when there is none. */
    public static Bitmap decode() {
        File file = file();
        return file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
    }
}
