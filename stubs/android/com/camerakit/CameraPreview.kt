package com.camerakit

import android.content.Context
import android.widget.FrameLayout
import com.camerakit.preview.CameraSurfaceTexture

/**
 * Stand-in for the CameraKit preview view (not served by Maven Central): it keeps its lifecycle and
 * surface states and the surface it was given; there is no camera here, so resuming only records the state.
 */
open class CameraPreview(context: Context) : FrameLayout(context) {

    enum class LifecycleState { STARTED, RESUMED, PAUSED, STOPPED }

    enum class SurfaceState { SURFACE_AVAILABLE, SURFACE_WAITING }

    var lifecycleState: LifecycleState = LifecycleState.STOPPED
    var surfaceState: SurfaceState = SurfaceState.SURFACE_WAITING
    var cameraSurfaceTexture: CameraSurfaceTexture? = null

    fun resume() {
        lifecycleState = LifecycleState.RESUMED
    }
}
