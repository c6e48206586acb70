// Stand-in for androidx.camera.core.Preview (CameraX, not served): the preview use case; it hands the surface
// provider (a PreviewView) the fake camera's picture when bound.
package androidx.camera.core;

public final class Preview extends UseCase {

    /** Receives the preview stream; PreviewView implements it. */
    public interface SurfaceProvider {
        void onSurfaceRequested(boolean active);
    }

    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
        if (surfaceProvider != null && isBound()) surfaceProvider.onSurfaceRequested(true);
    }

    @Override
    public void onBind() {
        super.onBind();
        if (surfaceProvider != null) surfaceProvider.onSurfaceRequested(true);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        if (surfaceProvider != null) surfaceProvider.onSurfaceRequested(false);
    }

    /** The fake camera has one picture size and orientation, so the targets are taken and not used. */
    public static final class Builder {
        public Builder setTargetAspectRatio(int aspectRatio) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public Preview build() {
            return new Preview();
        }
    }
}
