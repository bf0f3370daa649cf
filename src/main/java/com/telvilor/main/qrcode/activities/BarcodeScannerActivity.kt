/*
 * Full-screen camera scanner that hands the first decoded code back to its caller and closes.
 * onCreate builds a zs.c_2 whose a() override supplies ScannerView as the IViewFinder, then adds
 * it to scannerContainer. onResume passes this activity to setResultHandler and then calls e(),
 * and onPause calls g(). When a Result arrives through S0, a beep plays and the text goes back
 * under "SCAN_RESULT".
 */
package com.telvilor.main.qrcode.activities

import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import com.google.zxing.Result
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import kotlinx.android.synthetic.main.activity_barcode_scanner.*
import me.dm7.barcodescanner.core.IViewFinder
import me.dm7.barcodescanner.core.ViewFinderView
import timber.log.Timber

class BarcodeScannerActivity : BaseActivity2(), zs.c_2.b_2 {
    private var scannerView: zs.c_2? = null
    // Returns rawResult.text under "SCAN_RESULT" with RESULT_OK. Finishing at once means only this
    // one result is delivered.
    override fun S0(rawResult: Result) {
        // The player releases itself when the beep ends, since nothing holds it after finish().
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

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barcode_scanner)
        // API 16 and above hide the status bar through the decor view flag; older versions use the
        // window fullscreen flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            val decorView = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN

        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        // An anonymous subclass is needed to override a() so the scanner draws ScannerView.
        scannerView = object : zs.c_2(this) {
            override fun a(context: Context): IViewFinder {
                return ScannerView(context)
            }
        }.apply { setAutoFocus(true) }
        scannerView?.isFocusableInTouchMode = true
        scannerContainer.addView(scannerView)
    }

    override fun onPause() {
        super.onPause()
        scannerView?.g()
    }

    override fun onResume() {
        super.onResume()
        // The handler is set again on each resume, before e() is called.
        scannerView?.setResultHandler(this)
        scannerView?.e()
    }

    private class ScannerView(context: Context) : ViewFinderView(context) {
        private val paint = Paint()

        init {
            setupPaint()
        }

        private fun setupPaint() {
            paint.color = Color.WHITE
            paint.isAntiAlias = true
            // 40 sp becomes pixels for this display: at a scaled density of 2.0 that is 80 px.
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
            // With a framing rect bottom of 500 and an 80 px text size, the baseline is 500 + 80 +
            // 10 = 590, so the text sits fully below the rect.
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
            // The hint is drawn after the base pass, so it lies on top of the mask and the border.
            super.onDraw(canvas)
            drawHint(canvas)
        }

        companion object {
            /**
             * Pixel gap added to the hint position.
             */
            private const val POINT_SIZE = 10
            private const val textSizeSp = 40
            private const val hintText = ""
        }
    }
}
