// Stand-in for androidx.camera.core.ImageCapture (CameraX, not served): takePicture writes the fake camera's
// image file (see StubCameraImage) to the output stream as it is, then reports on the executor.
package androidx.camera.core;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int CAPTURE_MODE_MAXIMIZE_QUALITY = 0;
    public static final int CAPTURE_MODE_MINIMIZE_LATENCY = 1;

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

    private final int captureMode;

    private ImageCapture(Builder builder) {
        super(builder.aspectRatio, builder.rotation);
        this.captureMode = builder.captureMode;
    }

    public int getCaptureMode() {
        return captureMode;
    }

    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        if (!isBound()) {
            executor.execute(() -> callback.onError(new ImageCaptureException(
                    ImageCaptureException.ERROR_CAMERA_CLOSED, "Not bound to a valid Camera", null)));
            return;
        }
        byte[] bytes;
        try {
            bytes = StubCameraImage.readBytes();
        } catch (IOException e) {
            executor.execute(() -> callback.onError(new ImageCaptureException(
                    ImageCaptureException.ERROR_FILE_IO, e.getMessage(), e)));
            return;
        }
        if (bytes == null) {
            executor.execute(() -> callback.onError(new ImageCaptureException(
                    ImageCaptureException.ERROR_CAPTURE_FAILED, "The camera delivered no picture", null)));
            return;
        }
        try {
            options.getOutputStream().write(bytes);
            options.getOutputStream().flush();
        } catch (IOException e) {
            executor.execute(() -> callback.onError(new ImageCaptureException(
                    ImageCaptureException.ERROR_FILE_IO, e.getMessage(), e)));
            return;
        }
        executor.execute(() -> callback.onImageSaved(new OutputFileResults()));
    }

    public static final class Builder {
        private int aspectRatio = AspectRatio.RATIO_4_3;
        private int rotation;
        private int captureMode = CAPTURE_MODE_MINIMIZE_LATENCY;

        public Builder setCaptureMode(int captureMode) {
            this.captureMode = captureMode;
            return this;
        }

        public Builder setTargetAspectRatio(int aspectRatio) {
            this.aspectRatio = aspectRatio;
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(this);
        }
    }
}
