// Stand-in for androidx.camera.core.ImageAnalysis (CameraX, not served): while bound, hands the analyzer one frame
// of the fake camera at a time; the next frame comes FRAME_INTERVAL_MS after the previous one is closed
// (as with CameraX's keep-only-latest strategy).
package androidx.camera.core;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.Executor;

/**
 * Emulates CameraX's keep-only-latest analysis on the main looper. A bind or setAnalyzer queues
 * one frame, and closing that frame queues the next. A frame carries only the size of the stub's
 * image file, with no pixel planes. The generation counter drops frames queued before an unbind.
 */
public final class ImageAnalysis extends UseCase {
    public static final long FRAME_INTERVAL_MS = 100L;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Executor executor;
    private Analyzer analyzer;
    private boolean frameOut;
    private int generation;

    private ImageAnalysis() {
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
        scheduleFrame(0L);
    }

    @Override
    public void onBind() {
        super.onBind();
        scheduleFrame(0L);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        generation++;
        frameOut = false;
    }

    private void scheduleFrame(long delayMs) {
        if (!isBound() || analyzer == null || frameOut) return;
        frameOut = true;
        final int gen = generation;
        handler.postDelayed(() -> deliver(gen), delayMs);
    }

    private void deliver(int gen) {
        final Analyzer target = analyzer;
        if (gen != generation || !isBound() || target == null) {
            frameOut = false;
            return;
        }
        // With no image file, or with one that BitmapFactory cannot read, the frame reports 0 by
        // 0. CameraX frames always have the camera's real size.
        int w = 0, h = 0;
        File file = StubCameraImage.file();
        if (file != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            w = Math.max(options.outWidth, 0);
            h = Math.max(options.outHeight, 0);
        }
        final Frame frame = new Frame(w, h, gen);
        executor.execute(() -> target.analyze(frame));
    }

    private final class Frame implements ImageProxy {
        private final int width;
        private final int height;
        private final int gen;
        private boolean closed;

        Frame(int width, int height, int gen) {
            this.width = width;
            this.height = height;
            this.gen = gen;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public void close() {
            if (closed) return;
            closed = true;
            handler.post(() -> {
                if (gen != generation) return;
                frameOut = false;
                scheduleFrame(FRAME_INTERVAL_MS);
            });
        }
    }

    /** The fake camera has one picture size and orientation, so the targets are taken and not used. */
    public static final class Builder {
        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
