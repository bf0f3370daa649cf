package com.telvilor.main.branelia.activities

import android.content.Intent
import androidx.camera.core.CameraSelector

/**
 * Takes the selfie holding the e-KTP for the Prime upgrade with the front camera, then opens its
 * preview, from which both photos are sent.
 */
class TakeSelfieEktpActivity : CaptureActivity("Foto Selfie dengan e-KTP",
        "Pastikan wajah dan e-KTP Anda berada di dalam area yang disediakan", CameraSelector.LENS_FACING_FRONT) {
    override fun preview(path: String): Intent = PreviewSelfieEKTPActivity.createIntent(this, path)
}
