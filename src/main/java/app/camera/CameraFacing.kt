/*
 * Names the side a camera faces: back or front.
 */
package app.camera

enum class CameraFacing {
    BACK,
    FRONT
}
