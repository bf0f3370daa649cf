/*
 * Callbacks for camera lifecycle events and for delivery of the camera's attributes.
 */
package app.camera2

interface CameraStateListener {
    fun onStart()
    fun onStop()
    fun onRelease()
    fun onAttributes(cameraAttributes: CameraAttributes)
}
