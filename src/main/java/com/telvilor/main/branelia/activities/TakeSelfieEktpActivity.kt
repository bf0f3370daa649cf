package com.telvilor.main.branelia.activities

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.camera.core.CameraSelector
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import branelia.viewmodel.ImageCaptureViewModel
import com.telvilor.main.activities.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Takes the selfie holding the e-KTP for the Prime upgrade with the front camera, then opens its
 * preview, from which both photos are sent.
 */
class TakeSelfieEktpActivity : BaseActivity() {

    private val viewModel: ImageCaptureViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST_CODE)
        }
        // Each saved selfie opens its preview, where the user sends it or takes it again.
        viewModel.pathData.observe(this) { path ->
            startActivity(PreviewSelfieEKTPActivity.createIntent(this, path))
        }
        setContent {
            CaptureScreen(viewModel, "Foto Selfie dengan e-KTP",
                "Pastikan wajah dan e-KTP Anda berada di dalam area yang disediakan", CameraSelector.LENS_FACING_FRONT)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == CAMERA_PERMISSION_REQUEST_CODE &&
            (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(applicationContext, "Gagal Request Camera", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    companion object {
        private const val CAMERA_PERMISSION_REQUEST_CODE = 321
    }
}
