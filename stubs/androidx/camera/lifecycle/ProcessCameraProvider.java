// Stand-in for androidx.camera.lifecycle.ProcessCameraProvider (CameraX, not served): binds use cases to one
// fake back camera whose picture comes from the image file named by StubCameraImage. The use cases are unbound
// when the lifecycle owner is destroyed, as with CameraX.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.FocusMeteringAction;
import androidx.camera.core.UseCase;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class ProcessCameraProvider {

    /** The future getInstance returns: already complete, since the fake camera needs no start-up. */
    public static final class ProviderFuture {
        private final ProcessCameraProvider provider;

        ProviderFuture(ProcessCameraProvider provider) {
            this.provider = provider;
        }

        public void addListener(Runnable listener, Executor executor) {
            executor.execute(listener);
        }

        public ProcessCameraProvider get() {
            return provider;
        }
    }

    /** The fake camera: a picture from a file has no torch to light and no lens to focus. */
    public static final class FakeCamera implements Camera, CameraControl {
        @Override
        public CameraControl getCameraControl() {
            return this;
        }

        @Override
        public void enableTorch(boolean torch) {
        }

        @Override
        public void startFocusAndMetering(FocusMeteringAction action) {
        }
    }

    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final FakeCamera camera = new FakeCamera();
    private final List<UseCase> bound = new ArrayList<>();

    private ProcessCameraProvider() {}

    public static ProviderFuture getInstance(Context context) {
        return new ProviderFuture(INSTANCE);
    }

    public Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        if (lifecycleOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            throw new IllegalStateException("Trying to bind a use case to a destroyed lifecycle");
        }
        final List<UseCase> added = new ArrayList<>();
        for (UseCase useCase : useCases) {
            if (useCase == null || bound.contains(useCase)) continue;
            bound.add(useCase);
            added.add(useCase);
        }
        lifecycleOwner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                unbind(added.toArray(new UseCase[0]));
            }
        });
        for (UseCase useCase : added) {
            useCase.onBind();
        }
        return camera;
    }

    public void unbind(UseCase... useCases) {
        for (UseCase useCase : useCases) {
            if (bound.remove(useCase)) useCase.onUnbind();
        }
    }

    public void unbindAll() {
        unbind(bound.toArray(new UseCase[0]));
    }
}
