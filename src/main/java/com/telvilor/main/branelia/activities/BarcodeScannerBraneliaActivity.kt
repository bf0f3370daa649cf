/*
 * Runs a full-screen barcode scanner activity that puts a CodeScannerView, with a custom
 * viewfinder overlay, inside a frame layout in its content view. onResume registers the activity
 * as result handler and starts the camera, and onPause stops it. When a code is decoded,
 * handleResult plays a beep, returns the text to the caller under the "SCAN_RESULT" extra with
 * RESULT_OK, and finishes. Taps on the back and help image views close the screen or open a help
 * dialog.
 */
package com.telvilor.main.branelia.activities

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
import android.widget.FrameLayout
import android.widget.ImageView
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.branelia.dialog.HelpTransferDialog
import app.di3.ViewIds
import logging.Logger
import scanner.CodeScannerView
import com.google.zxing.Result
import me.dm7.barcodescanner.core.IViewFinder
import me.dm7.barcodescanner.core.ViewFinderView

class BarcodeScannerBraneliaActivity : BaseActivity2(), CodeScannerView.ResultHandler, View.OnClickListener {

    private var barcodeView: CodeScannerView? = null

    /**
     * Viewfinder with a square frame, mask, blue border and laser, plus a white text label drawn
     * under the frame.
     */
    private class ViewFinderOverlay : ViewFinderView {
        private val paint = Paint()

        constructor(context: Context) : super(context) {
            configure()
        }

        private fun configure() {
            paint.color = Color.WHITE
            paint.isAntiAlias = true
            // textSize is read as sp and scaled by display density, so the label has the same
            // physical size on every screen.
            val textPixelSize: Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize.toFloat(), resources.displayMetrics)
            paint.textSize = textPixelSize

            setSquareViewFinder(true)
            setMaskColor(resources.getColor(R.color.barcode_scanner_mask))
            val borderColor = Color.BLUE
            setBorderColor(borderColor)
            setLaserColor(borderColor)
            setLaserEnabled(true)
        }

        // Draws the label below the framing rectangle, or near the bottom when there is none
        private fun drawLabel(canvas: Canvas) {
            val framingRect = framingRect
            val x: Float
            val y: Float
            if (framingRect != null) {
                x = framingRect.left.toFloat()
                // drawText takes the baseline as y, so adding the text size moves the whole line
                // below the frame: bottom 800 with 100px text gives a baseline at 910.
                y = 10f + (framingRect.bottom + paint.textSize)
            } else {
                x = 10f
                // With no frame, the baseline sits one text height plus 10px above the bottom: a
                // 1920px canvas with 100px text gives 1810.
                y = (canvas.height - paint.textSize) - 10f
            }
            canvas.drawText(label, x, y, paint)
        }

        override fun onDraw(canvas: Canvas) {
            super.onDraw(canvas)
            drawLabel(canvas)
        }

        companion object {
            private val label = ""
            private val textSize = 40
        }
    }

    override fun handleResult(result: Result) {
        // create can return null if the sound cannot be loaded, hence the null-safe calls; the
        // player releases itself when playback completes.
        val mp = MediaPlayer.create(this, R.raw.beep)
        mp?.setOnCompletionListener { it.release() }
        mp?.start()

        Logger.d(result.text)
        Logger.d(result.barcodeFormat.toString())
        val intent = Intent()
        intent.putExtra("SCAN_RESULT", result.text)
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onClick(view: View?) {
        // A null view matches no branch, so nothing happens.
        when (view?.id) {
            ViewIds.imageViewBack -> finish()
            R.id.imageViewHelp -> {
                val helpDialog = HelpTransferDialog(this)
                helpDialog.show()
            }
        }
    }

    override fun onCreate(icicle: Bundle?) {
        super.onCreate(icicle)
        setContentView(R.layout.activity_barcode_scanner_branelia)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // API 16 and later hide the status bar through system UI flags, and older versions use the
        // window fullscreen flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            val decor = window.decorView
            decor.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        // Anonymous subclass that only swaps in ViewFinderOverlay as the viewfinder.
        val scannerView = object : CodeScannerView(this@BarcodeScannerBraneliaActivity) {
            override fun createViewFinderView(context: Context): IViewFinder {
                return ViewFinderOverlay(context)
            }
        }
        barcodeView = scannerView
        scannerView.setAutoFocus(true)
        barcodeView?.isFocusableInTouchMode = true
        findViewById<FrameLayout>(ViewIds.framelayoutBraneliaBarcodeRelativelayoutCamerauiBarcode).addView(barcodeView)
        findViewById<ImageView>(ViewIds.imageViewBack).setOnClickListener(this@BarcodeScannerBraneliaActivity)
        findViewById<ImageView>(ViewIds.imageViewHelp).setOnClickListener(this@BarcodeScannerBraneliaActivity)
    }

    override fun onPause() {
        super.onPause()
        // Frees the camera while the activity is not in the foreground.
        barcodeView?.stopCamera()
    }

    override fun onResume() {
        super.onResume()
        // The handler is registered again on each resume, before the camera starts, so decoded
        // results reach handleResult.
        barcodeView?.setResultHandler(this@BarcodeScannerBraneliaActivity)
        barcodeView?.startCamera()
    }
}
