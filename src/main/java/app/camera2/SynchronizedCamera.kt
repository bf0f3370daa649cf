/*
 * Wraps a CameraController so that each CameraApi call runs under this wrapper's monitor, letting
 * calls from several threads reach the delegate one at a time. Each call is passed through
 * unchanged, checked exceptions included. The lifecycle callbacks and the handler getter are
 * forwarded without the lock, so they can run while a locked call is still in progress.
 */
package app.camera2

import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraAccessException
import app.camera.CameraFacing
import app.camera.CameraSize
import app.camera.FlashMode
import java.io.IOException

class SynchronizedCamera constructor(private val delegate: CameraController) : CameraController {
    /**
     * The lock is this wrapper instance, not the delegate, so code that calls the delegate
     * directly is not serialized with these calls.
     */
    @Synchronized
    override fun startPreview() {
        handler
        delegate.startPreview()
    }

    @Synchronized
    override fun stopPreview() {
        handler
        delegate.stopPreview()
    }

    @Synchronized
    override fun setPreviewSize(size: CameraSize) {
        handler
        delegate.setPreviewSize(size)
    }

    @Synchronized
    @Throws(CameraAccessException::class)
    override fun open(facing: CameraFacing) {
        handler
        delegate.open(facing)
    }

    @Synchronized
    override fun setPictureSize(size: CameraSize) {
        handler
        delegate.setPictureSize(size)
    }

    @Synchronized
    override fun setPreviewCallback(callback: (ByteArray) -> Unit) {
        handler
        delegate.setPreviewCallback(callback)
    }

    @Synchronized
    @Throws(CameraAccessException::class, IOException::class)
    override fun setPreviewTexture(surfaceTexture: SurfaceTexture) {
        handler
        delegate.setPreviewTexture(surfaceTexture)
    }

    @Synchronized
    override fun setDisplayOrientation(displayOrientation: Int) {
        handler
        delegate.setDisplayOrientation(displayOrientation)
    }

    @Synchronized
    override fun setFlashMode(flashMode: FlashMode) {
        handler
        delegate.setFlashMode(flashMode)
    }

    /**
     * Not synchronized: state events reach the delegate even while an API call holds the wrapper's
     * lock.
     */
    override fun onStart() {
        delegate.onStart()
    }

    override fun onStop() {
        delegate.onStop()
    }

    override fun onRelease() {
        delegate.onRelease()
    }

    override fun onAttributes(cameraAttributes: CameraAttributes) {
        delegate.onAttributes(cameraAttributes)
    }

    override val handler: CameraHandler
        get() = delegate.handler
}
