package androidx.camera.core;

/** Stand-in for CameraX's camera choice (androidx.camera, not served by Maven Central): the lens facing. */
public final class CameraSelector {
    public static final int LENS_FACING_FRONT = 0;
    public static final int LENS_FACING_BACK = 1;

    private CameraSelector() {
    }

    /** Builds a {@link CameraSelector}; the stand-in camera has every lens. */
    public static final class Builder {
        public Builder requireLensFacing(int lensFacing) {
            return this;
        }

        public CameraSelector build() {
            return new CameraSelector();
        }
    }
}
