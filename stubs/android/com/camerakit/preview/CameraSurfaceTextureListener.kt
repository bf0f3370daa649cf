package com.camerakit.preview

/** Stand-in for the CameraKit surface callback (not served by Maven Central): told when the surface is ready. */
interface CameraSurfaceTextureListener {
    fun onSurfaceReady(cameraSurfaceTexture: CameraSurfaceTexture)
}
