/*
 * Scans codes with the camera and treats the exact text "ezeelink" as a successful payment code,
 * which opens BraneliaPaymentActivity. In onCreate, camera permission is requested if missing, and
 * the activity finishes if it is denied. A ScannerView with a custom viewfinder is placed in a
 * frame layout, and the scanner lifecycle follows the activity: onResume registers this activity
 * as the result handler and starts the camera, onPause stops preview and camera. Each result plays
 * a beep and shows its text. Any other text shows a failure dialog and restarts scanning.
 */
package com.telvilor.main.branelia.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.util.createMessageDialog
import app.util.positiveButton
import app.di3.ViewIds
import app.dialog2.ConfirmDialog
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import finder.CustomViewFinderView
import logging.Logger
import com.google.zxing.Result
import scanner.ScannerView
import me.dm7.barcodescanner.core.IViewFinder

class BraneliaQRCodeActivity : BaseActivity2(), ScannerView.ResultHandler {

    /**
     * Assigned in onCreate, which runs before onResume and onPause, so those methods find it set.
     */
    lateinit var scannerView: ScannerView

    companion object {
        /**
         * Request code matched in onRequestPermissionsResult to recognize the camera request.
         */
        private const val CAMERA_PERMISSION_REQUEST = 321
    }

    override fun handleResult(result: Result) {
        // The MediaPlayer releases itself when the beep finishes, so each scan does not leave a
        // player behind.
        MediaPlayer.create(this, R.raw.beep).apply {
            setOnCompletionListener { it.release() }
            start()
        }

        Toast.makeText(this, result.text, Toast.LENGTH_SHORT).show()

        // Exact, case-sensitive comparison: "ezeelink" opens payment, while "Ezeelink" or any
        // other text is treated as a failure.
        if (result.text != "ezeelink") {
            val dialog = createMessageDialog(this, "Pembayaran Gagal", result.text, false).positiveButton("Close")
            dialog.show()
            // Resume scanning
            scannerView.setResultHandler(this)
            scannerView.startCamera()
        } else {
            // Scanning is not restarted here; onResume restarts it when the user returns to this
            // screen.
            startActivity(Intent(this, BraneliaPaymentActivity::class.java))
        }

    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    public override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_branelia_qr_code)

        // The permission request is asynchronous, so onCreate goes on to build the scanner before
        // the user answers.
        if (ContextCompat.checkSelfPermission(EzeelinkApplication.getInstance(), "android.permission.CAMERA") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.CAMERA),
                CAMERA_PERMISSION_REQUEST
            )
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Anonymous subclass that supplies CustomViewFinderView as the overlay drawn over the
        // camera preview.
        scannerView = object : ScannerView(this) {
            override fun createViewFinderView(context: Context): IViewFinder {
                return CustomViewFinderView(context)
            }
        }
        scannerView.setAutoFocus(true)
        scannerView.setFocusableInTouchMode(true)

        val frameLayout: FrameLayout? = findViewById(ViewIds.frameLayoutScanner)
        // Throws if the layout has no view with this id.
        frameLayout!!.addView(scannerView)
        Logger.log("onCreate")
    }

    override fun onPause() {
        super.onPause()
        scannerView.stopCameraPreview()          // Stop camera on pause
        scannerView.stopCamera()

    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            // grantResults can be empty if the request was interrupted. In that case, as with a
            // denial, the activity closes.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Camera permission granted, nothing more to do

            } else {
                // Permission was denied, close the scanner.
                Toast.makeText(applicationContext, "Gagal Request Camera", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        scannerView.setResultHandler(this)
        scannerView.startCamera()           // Start camera on resume
    }
}
