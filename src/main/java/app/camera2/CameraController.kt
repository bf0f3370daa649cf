/*
 * Combines the camera operations and lifecycle callbacks with the CameraHandler an implementation
 * exposes.
 */
package app.camera2

interface CameraController : CameraApi, CameraStateListener {
    val handler: CameraHandler
}
