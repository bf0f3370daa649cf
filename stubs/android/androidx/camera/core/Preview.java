package androidx.camera.core;

/**
 * Stand-in for CameraX's preview use case (androidx.camera, not served by Maven Central). The stand-in
 * camera shows no picture: the surface it is given stays as it is.
 */
public final class Preview extends UseCase {

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
    }

    /** Where the preview would be drawn. */
    public interface SurfaceProvider {
    }

    /** Builds a {@link Preview}. */
    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
