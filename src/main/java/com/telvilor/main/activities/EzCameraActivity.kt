/*
 * Shows a CameraKit preview under an overlay frame, then writes each captured photo to a JPEG
 * file. The int extra under FRAME_TYPE picks the overlay. The capture button hands the image bytes
 * to saveImage. Each lifecycle callback, and the permission result, is passed on to the
 * CameraKitView, because the view needs these to open and release the camera.
 */
package com.telvilor.main.activities

import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.camerakit.CameraKitView
import com.telvilor.main.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class EzCameraActivity : AppCompatActivity() {

  companion object {
    /**
     * Key for an int extra. A value of 1 picks ktp_frame, and any other value picks selfie_frame.
     */
    const val FRAME_TYPE = "EzCameraActivity.FRAME.TYPE"
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_ez_camera)

    val args = intent?.extras
    // The fallback of 1 applies only when there are no extras at all. If extras exist without this
    // key, getInt returns 0, which gives the selfie frame.
    val frameType = args?.getInt(FRAME_TYPE) ?: 1
    findViewById<ImageView>(R.id.ic_front).setImageResource(if (frameType == 1) R.drawable.ktp_frame else R.drawable.selfie_frame)
    findViewById<Button>(R.id.ez_camera_capture).setOnClickListener { takePhoto(this, it) }
  }

  private fun takePhoto(activity: EzCameraActivity, view: View) {
    val cameraKitView = activity.findViewById<CameraKitView>(R.id.cameraView)
    // The callback receives the view and the JPEG bytes as captured.
    cameraKitView.captureImage { cameraKitImage, capapturedImage -> saveImage(cameraKitImage, capapturedImage) }
  }

  private fun saveImage(cameraKitImage: CameraKitView, capturedImage: ByteArray) {
    // The file name is fixed, so each capture overwrites the last one in the external storage
    // root. A write error is only printed, and no result is reported to the caller.
    val newFile = File(Environment.getExternalStorageDirectory(), "photo.jpg")
    try {
      FileOutputStream(newFile.path).use { outputStream ->
        outputStream.write(capturedImage)
      }
    } catch (e: IOException) {
      e.printStackTrace()
    }
  }

  /**
   * The camera view is paused before super.onPause(), and in onStop the view is stopped before
   * super.onStop().
   */
  override fun onPause() {
    val cameraKitView = findViewById<CameraKitView>(R.id.cameraView)
    cameraKitView.onPause()
    super.onPause()
  }

  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    val cameraKitView = findViewById<CameraKitView>(R.id.cameraView)
    cameraKitView.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  override fun onResume() {
    super.onResume()
    val cameraKitView = findViewById<CameraKitView>(R.id.cameraView)
    cameraKitView.onResume()
  }

  override fun onStart() {
    super.onStart()
    val cameraKitView = findViewById<CameraKitView>(R.id.cameraView)
    cameraKitView.onStart()
  }

  override fun onStop() {
    val cameraKitView = findViewById<CameraKitView>(R.id.cameraView)
    cameraKitView.onStop()
    super.onStop()
  }
}
