/*
 * Shows a QR code for a barcode string passed in the intent, with a logo drawn in its center, on a
 * screen at full brightness. createIntent puts the string under KEY_BARCODE; onCreate reads it
 * back and starts QrCodeTask. The task sets the code size from the display in onPreExecute,
 * encodes in doInBackground, and in onPostExecute overlays the logo with combineBitmaps and sets
 * the image. With no extras the activity finishes; with a null or empty string it shows a toast
 * and stays open with only the close button active.
 */
package com.telvilor.main.branelia.activities

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Toast
import app.di3.ViewIds
import qrcode.BarcodeBitmapEncoder
import app.util2.AppUtils
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException

class BraneliaQrCodeTransferActivity : BaseActivity2(), View.OnClickListener {

    companion object {
        const val KEY_BARCODE = "braneliaQrCodeActivity.keyBarcode"

        /**
         * barcode may be null; onCreate then shows a toast and does not start encoding.
         */
        fun createIntent(context: Context, barcode: String?): Intent {
            val intent = Intent(context, BraneliaQrCodeTransferActivity::class.java)
            intent.putExtra(KEY_BARCODE, barcode)

            return intent
        }
    }

    /**
     * Makes a new bitmap with the base's size and config, draws the base at the origin, then
     * centers the overlay using integer halves. For example, a 990-pixel code with a 200-pixel
     * logo gives an offset of (990-200)/2 = 395 on each axis.
     */
    fun combineBitmaps(overlay: Bitmap, bitmap: Bitmap): Bitmap {
        val cs = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
        val canvas = Canvas(cs)

        val widthScale = canvas.width
        val heightScale = canvas.height
        canvas.drawBitmap(bitmap, Matrix(), null)

        canvas.drawBitmap(overlay, ((widthScale - overlay.width) / 2).toFloat(),
                ((heightScale - overlay.height) / 2).toFloat(), null)

        return cs
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.imageViewClose -> {
                this.finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_branelia_qr_code_transfer)
        AppUtils.setFullBrightness(window)

        // Read Bundle
        val bundle: Bundle? = intent.extras
        // With no extras, returning after finish() skips the rest of setup.
        if(bundle == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        val barcode: String? = bundle.getString(KEY_BARCODE)

        // Empty or missing barcode: the screen stays open without an image, and the close listener
        // below is still attached.
        if(barcode == null || barcode.isEmpty()) {
            Toast.makeText(applicationContext, "Maaf Sedang ada gangguan", Toast.LENGTH_LONG).show()
        } else {
            QrCodeTask(barcode).execute()
        }


        findViewById<ImageView>(ViewIds.imageViewClose).setOnClickListener(this)
    }

    /**
     * Inner class so it can reach resources, findViewById and combineBitmaps on the activity.
     */
    private inner class QrCodeTask(private val content: String) : AsyncTask<Void, Void, Boolean>() {

        val logoBitmap: Bitmap
        private var qrBitmap: Bitmap? = null
        private var qrSize: Int = 0

        init {
            // The logo is decoded when the task is constructed, on the thread that creates it,
            // before the background work starts.
            logoBitmap = BitmapFactory.decodeResource(resources, R.drawable.ic_logo_ezeelink_qr_code)
        }

        override fun doInBackground(vararg params: Void?): Boolean? {
            val succeed: Boolean? = try {
                // A WriterException or IllegalArgumentException from either encoder makes the task
                // return false and leaves qrBitmap null.
                val barcodeEncoder = BarcodeBitmapEncoder(content, null,
                        "TEXT_TYPE", BarcodeFormat.CODE_128.toString(), qrSize)
                barcodeEncoder.encodeAsBitmap()

                val qrCodeEncoder = BarcodeBitmapEncoder(content, null,
                        "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), qrSize)
                qrBitmap = qrCodeEncoder.encodeAsBitmap()
                true
            } catch (e: WriterException) {
                e.printStackTrace()
                false
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                false
            }

            return succeed
        }


        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)
            // Checks qrBitmap rather than result, so nothing is drawn when encoding failed.
            if(qrBitmap != null) {
                val bitmap = combineBitmaps(logoBitmap, qrBitmap!!)
                findViewById<ImageView>(ViewIds.imageViewQrCode).setImageBitmap(bitmap)
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            val windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = windowManager.defaultDisplay

            var width = display.width
            val height = display.height

            if (width >= height)
                width = height
            // Uses the smaller of width and height, so the code fits in either orientation. For
            // example, 1080x1920 gives 1080 * 11 / 12 = 990. onPreExecute runs before
            // doInBackground, so qrSize is set before encoding.
            qrSize = (width * 11 / 12)

        }
    }

}
