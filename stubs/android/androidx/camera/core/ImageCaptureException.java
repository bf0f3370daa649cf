package androidx.camera.core;

/** Stand-in for CameraX's capture failure (androidx.camera, not served by Maven Central). */
public class ImageCaptureException extends Exception {
    public static final int ERROR_FILE_IO = 1;

    public ImageCaptureException(int imageCaptureError, String message, Throwable cause) {
        super(message, cause);
    }
}
