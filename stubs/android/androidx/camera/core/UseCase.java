package androidx.camera.core;

/** Stand-in for CameraX's use case (androidx.camera, not served by Maven Central): what a camera is bound to. */
public abstract class UseCase {
}
