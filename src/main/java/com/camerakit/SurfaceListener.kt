/*
 * Reacts to the preview's surface texture becoming ready: the texture and the SURFACE_AVAILABLE
 * state are stored on the CameraPreview, and the preview is resumed only when its lifecycle is
 * already STARTED or RESUMED.
 */
package com.camerakit

import com.camerakit.preview.CameraSurfaceTexture
import com.camerakit.preview.CameraSurfaceTextureListener

class SurfaceListener internal constructor(
    private val view: CameraPreview
) : CameraSurfaceTextureListener {

    override fun onSurfaceReady(cameraSurfaceTexture: CameraSurfaceTexture) {
        view.cameraSurfaceTexture = cameraSurfaceTexture
        view.surfaceState = CameraPreview.SurfaceState.SURFACE_AVAILABLE
        if (
            view.lifecycleState === CameraPreview.LifecycleState.STARTED ||
            view.lifecycleState === CameraPreview.LifecycleState.RESUMED
        ) {
            view.resume()
        }
    }
}
