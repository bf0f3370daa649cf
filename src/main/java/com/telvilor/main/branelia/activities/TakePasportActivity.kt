package com.telvilor.main.branelia.activities

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.Toast
import androidx.activity.compose.setContent
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import branelia.viewmodel.ImageCaptureViewModel
import com.telvilor.main.activities.BaseActivity
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Takes the photo of the passport for the Prime upgrade with the back camera, then opens its preview.
 */
class TakePasportActivity : BaseActivity() {

    private val viewModel: ImageCaptureViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST_CODE)
        }
        // Each saved photo opens its preview, where the user keeps it or takes it again.
        viewModel.pathData.observe(this) { path ->
            startActivity(PreviewPasportActivity.newIntent(this, path))
        }
        setContent { CaptureScreen(viewModel, "Take a Photo of Passport", "Make sure your passport is in the square area") }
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
