/*
 * Read-only description of one camera: preview and picture sizes, orientation and supported flash
 * modes.
 */
package app.camera2

import app.camera.CameraSize
import app.camera.FlashMode

interface CameraAttributes {
    val previewSizes: Array<CameraSize>
    val orientation: Int
    val flashModes: Array<FlashMode>
    val pictureSizes: Array<CameraSize>
}
