/*
 * Declares the camera operations: opening a camera by facing, sizing the preview and picture,
 * routing preview frames to a callback or a texture, and setting orientation and flash. open and
 * setPreviewTexture declare checked exceptions for Java callers.
 */
package app.camera2

import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import app.camera.CameraFacing
import app.camera.CameraSize
import app.camera.FlashMode
import java.io.IOException

interface CameraApi {
    fun startPreview()
    fun stopPreview()
    fun setPreviewSize(size: CameraSize)
    @Throws(CameraAccessException::class)
    fun open(facing: CameraFacing)
    fun setPictureSize(size: CameraSize)
    fun setPreviewCallback(callback: (ByteArray) -> Unit)
    @Throws(CameraAccessException::class, IOException::class)
    fun setPreviewTexture(surfaceTexture: SurfaceTexture)
    fun setDisplayOrientation(displayOrientation: Int)
    fun setFlashMode(flashMode: FlashMode)
}
