package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX's process camera provider (androidx.camera, not served by Maven Central). Binding
 * use cases does nothing: the stand-in {@link androidx.camera.core.ImageCapture} works unbound.
 */
public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private ProcessCameraProvider() {
    }

    /** The provider, already available. */
    public static InstanceFuture getInstance(Context context) {
        return new InstanceFuture();
    }

    public void unbindAll() {
    }

    public void bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
    }

    /** The provider as a future that is already done (CameraX gives a ListenableFuture). */
    public static final class InstanceFuture {
        public ProcessCameraProvider get() {
            return INSTANCE;
        }

        /** Runs the listener on the executor, as the provider is already there. */
        public void addListener(Runnable listener, Executor executor) {
            executor.execute(listener);
        }
    }
}
