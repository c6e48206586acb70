// Stand-in for androidx.camera.core.UseCase (CameraX, not served): what a camera binds (preview, capture, analysis).
package androidx.camera.core;

public abstract class UseCase {
    private boolean bound;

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
