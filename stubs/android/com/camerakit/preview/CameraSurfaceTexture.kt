package com.camerakit.preview

/**
 * Stand-in for the CameraKit preview surface (not served by Maven Central). There is no camera here, so
 * it carries nothing.
 */
class CameraSurfaceTexture
