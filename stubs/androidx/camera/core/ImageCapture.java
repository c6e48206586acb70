// Stand-in for androidx.camera.core.ImageCapture (CameraX, not served): takePicture writes the fake camera's
// image file (see StubCameraImage) to the output stream as it is, then reports on the executor.
package androidx.camera.core;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

/**
 * takePicture reads and writes the file on the caller's thread before it returns, and only the
 * callback is handed to the executor. CameraX captures and saves in the background. The error for
 * an unbound use case carries no error code.
 */
public final class ImageCapture extends UseCase {
    public static final int CAPTURE_MODE_MAXIMIZE_QUALITY = 0;

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class OutputFileResults {
        OutputFileResults() {}
    }

    public static final class OutputFileOptions {
        private final OutputStream outputStream;

        OutputFileOptions(OutputStream outputStream) {
            this.outputStream = outputStream;
        }

        public OutputStream getOutputStream() {
            return outputStream;
        }

        public static final class Builder {
            private final OutputStream outputStream;

            public Builder(OutputStream outputStream) {
                this.outputStream = outputStream;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(outputStream);
            }
        }
    }

    private ImageCapture() {
    }

    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        if (!isBound()) {
            executor.execute(() -> callback.onError(new ImageCaptureException("Not bound to a valid Camera", null)));
            return;
        }
        byte[] bytes;
        try {
            bytes = StubCameraImage.readBytes();
        } catch (IOException e) {
            executor.execute(() -> callback.onError(new ImageCaptureException(e.getMessage(), e)));
            return;
        }
        if (bytes == null) {
            executor.execute(() -> callback.onError(new ImageCaptureException("The camera delivered no picture", null)));
            return;
        }
        try {
            options.getOutputStream().write(bytes);
            options.getOutputStream().flush();
        } catch (IOException e) {
            executor.execute(() -> callback.onError(new ImageCaptureException(e.getMessage(), e)));
            return;
        }
        executor.execute(() -> callback.onImageSaved(new OutputFileResults()));
    }

    /** The fake camera hands over its one picture as it is, so mode and targets are taken and not used. */
    public static final class Builder {
        public Builder setCaptureMode(int captureMode) {
            return this;
        }

        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture();
        }
    }
}
