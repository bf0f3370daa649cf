/*
 * Camera scanner that can also decode a code from an image picked from storage, with close and
 * help buttons. Live scanning works as follows: onCreate adds a zs.c_2 that uses ScannerView,
 * onResume passes this activity to setResultHandler and then calls e(), onPause calls g(), and S0
 * receives the Result. The image path runs from openGallery, through a permission request and
 * onRequestPermissionsResult when needed, to the system picker, and then to onActivityResult,
 * which decodes the bitmap with ZXing's MultiFormatReader. Both paths return the code under
 * "SCAN_RESULT" with RESULT_OK and finish. A failed image decode shows a dialog and keeps the
 * screen open.
 */
package com.telvilor.main.qrcode.activities

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.dialog4.ConfirmDialog2
import com.google.zxing.Result
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.Reader
import com.google.zxing.common.HybridBinarizer
import help.HelpDialog
import kotlinx.android.synthetic.main.activity_barcode_scanner_choice.*
import me.dm7.barcodescanner.core.IViewFinder
import me.dm7.barcodescanner.core.ViewFinderView
import timber.log.Timber

class BarcodeScannerChoiceActivity : BaseActivity2(), zs.c_2.b_2, View.OnClickListener {
    private var scannerView: zs.c_2? = null
    // Same contract as live scanning: rawResult.text under "SCAN_RESULT", then the screen closes
    // after the first result.
    override fun S0(rawResult: Result) {
        // The player releases itself on completion, because the activity finishes right after
        // starting it.
        MediaPlayer.create(this, R.raw.beep).apply {
            setOnCompletionListener { it.release() }
            start()
        }

        Timber.d(rawResult.text)
        Timber.d(rawResult.barcodeFormat.toString())

        val returnIntent = Intent()
        returnIntent.putExtra("SCAN_RESULT", rawResult.text)
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    private fun openGallery() {
        // On API 16 and above without storage permission, the picker is not opened yet;
        // onRequestPermissionsResult calls this method again after a grant. Below API 16 the
        // picker opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && ContextCompat.checkSelfPermission(EzeelinkApplication.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), GALLERY_PERMISSION_REQUEST)
        } else {
            val intent = Intent()
            // Any openable image type is accepted, and the chooser's result comes back under
            // SELECT_FILE.
            intent.type = "image/*"
            intent.action = Intent.ACTION_GET_CONTENT
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled picker is ignored without a message.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                if (data != null && data.data != null) {
                    val imagePath = data.data
                    try {
                        // The image is loaded at full size; if it is too large, the
                        // OutOfMemoryError is caught by the second handler below.
                        val decodeBitmap = MediaStore.Images.Media.getBitmap(contentResolver, imagePath)
                        val width = decodeBitmap.width
                        val height = decodeBitmap.height
                        // One ARGB int per pixel, row by row with a stride of width; a 1000×800
                        // image needs 800,000 entries.
                        val pixels = IntArray(width * height)
                        decodeBitmap.getPixels(pixels, 0, width, 0, 0, width, height)
                        val luminanceSource = RGBLuminanceSource(decodeBitmap.width, decodeBitmap.height, pixels)
                        // HybridBinarizer turns the luminance values into the black-and-white
                        // matrix the reader scans.
                        val binaryBitmap = BinaryBitmap(HybridBinarizer(luminanceSource))
                        val reader: Reader = MultiFormatReader()
                        // decode throws when no supported format is found in the image; that case
                        // lands in the Exception handler.
                        val result = reader.decode(binaryBitmap)
                        val returnIntent = Intent()
                        // Same key and result code as the live path, so the caller treats gallery
                        // and camera results the same way.
                        returnIntent.putExtra("SCAN_RESULT", result.toString())
                        setResult(RESULT_OK, returnIntent)
                        finish()
                    } catch (e: Exception) {
                        // Load failures and decode failures both show this same dialog, and the
                        // activity stays open for live scanning or another pick.
                        ConfirmDialog2(this, "", getString(R.string.barcode_choice_different), "", "TUTUP").withCancelButton(true).withCancelable(false).show()
                    } catch (e: OutOfMemoryError) {
                        ConfirmDialog2(this, "", getString(R.string.barcode_choice_different), "", "TUTUP").withCancelButton(true).withCancelable(false).show()
                    }
                } else {
                    // The picker returned OK but gave no image URI.
                    Toast.makeText(EzeelinkApplication.getInstance(), "Bundle NULL", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        // Only the three views registered in onCreate reach this method.
        if (v?.id == R.id.textViewClose) {
            finish()
        } else if (v?.id == R.id.linearLayoutGallery) {
            openGallery()
        } else if (v?.id == R.id.linearLayoutHelp) {
            HelpDialog(this).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barcode_scanner_choice)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN

        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        scannerView = object : zs.c_2(this) {
            override fun a(context: Context): IViewFinder {
                return ScannerView(context)
            }
        }.apply { setAutoFocus(true) }
        scannerView?.isFocusableInTouchMode = true
        scannerContainer.addView(scannerView)

        textViewClose.setOnClickListener(this)
        linearLayoutGallery.setOnClickListener(this)
        linearLayoutHelp.setOnClickListener(this)
    }

    override fun onPause() {
        super.onPause()
        scannerView?.g()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == GALLERY_PERMISSION_REQUEST) {
            // A single denied entry stops with a toast. An empty result array skips the loop and
            // calls openGallery, which checks the permission again.
            for (result in grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(EzeelinkApplication.getInstance(), "Permission not granted", Toast.LENGTH_SHORT).show()
                    return
                }
            }
            openGallery()
        }
    }

    override fun onResume() {
        super.onResume()
        scannerView?.setResultHandler(this)
        scannerView?.e()
    }

    companion object {
        /**
         * Separate request codes keep the permission callback apart from the picker result.
         */
        private const val GALLERY_PERMISSION_REQUEST = 168
        private const val SELECT_FILE = 1
    }

    private class ScannerView(context: Context) : ViewFinderView(context) {
        private val paint = Paint()

        init {
            setupPaint()
        }

        /**
         * Sets the hint paint, a square frame and the red border and laser; 40 sp converts to
         * pixels through the display's scaled density.
         */
        private fun setupPaint() {
            paint.color = Color.WHITE
            paint.isAntiAlias = true
            val textPixelSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                textSizeSp.toFloat(),
                resources.displayMetrics
            )
            paint.textSize = textPixelSize
            setSquareViewFinder(true)
            setMaskColor(resources.getColor(R.color.barcode_scanner_mask))
            setBorderColor(Color.RED)
            setLaserColor(Color.RED)
            setLaserEnabled(true)
        }

        // Draws the hint below the framing rect, or at a fallback position when there is none
        private fun drawHint(canvas: Canvas) {
            val framingRect = framingRect
            // For a framing rect with bottom 300 and a text size of 60 px, the baseline is 300 +
            // 60 + 10 = 370, just below the frame.
            val y: Float = if (framingRect != null) {
                (framingRect.bottom + paint.textSize + POINT_SIZE).toFloat()
            } else {
                POINT_SIZE.toFloat()
            }

            val x: Float = if (framingRect != null) {
                framingRect.left.toFloat()
            } else {
                canvas.height - paint.textSize - POINT_SIZE
            }
            canvas.drawText(hintText, x, y, paint)
        }

        override fun onDraw(canvas: Canvas) {
            // The base pass draws the mask, frame and laser first, so the hint is drawn over them.
            super.onDraw(canvas)
            drawHint(canvas)
        }

        companion object {
            private const val POINT_SIZE = 10
            private const val textSizeSp = 40
            private const val hintText = ""
        }
    }
}
