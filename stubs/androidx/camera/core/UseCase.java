// Stand-in for androidx.camera.core.UseCase (CameraX, not served): what a camera binds (preview, capture, analysis).
package androidx.camera.core;

public abstract class UseCase {
    private int targetRotation;
    private int targetAspectRatio;
    private boolean bound;

    UseCase(int targetAspectRatio, int targetRotation) {
        this.targetAspectRatio = targetAspectRatio;
        this.targetRotation = targetRotation;
    }

    public int getTargetRotation() {
        return targetRotation;
    }

    public int getTargetAspectRatio() {
        return targetAspectRatio;
    }

    /** Called by the camera provider when the use case is bound to / unbound from the (fake) camera. */
    public void onBind() {
        bound = true;
    }

    public void onUnbind() {
        bound = false;
    }

    public boolean isBound() {
        return bound;
    }
}
