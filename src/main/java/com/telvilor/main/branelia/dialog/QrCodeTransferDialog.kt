/*
 * Shows a transfer QR code that is generated off the main thread and then displayed with the app
 * logo centred over it. onCreate starts QrCodeTask: onPreExecute sizes the code from the screen,
 * doInBackground encodes content, and onPostExecute merges the logo through overlayBitmap into
 * imageViewQrCode. The share button only notifies ShareListener. saveQrCodeImage, which captures
 * the QR layout to a JPEG and opens a share intent, is public and is not called within this class.
 * Tapping the code opens BraneliaQrCodeTransferActivity with the same content, and the help icon
 * shows a message dialog.
 */
package com.telvilor.main.branelia.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import barcode.BarcodeEncoder
import com.telvilor.main.R
import com.telvilor.main.branelia.activities.BraneliaQrCodeTransferActivity
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import app.dialog4.MessageDialog
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date

class QrCodeTransferDialog(
    activity: Activity,
    private val title: String?,
    private val subtitle: String?,
    private val content: String?
) : Dialog(activity), View.OnClickListener {

    private var shareListener: ShareListener? = null

    /**
     * Holds the path of the last saved JPEG and is set only when writing finishes without an
     * exception.
     */
    private var savedPath:String? =null

    /**
     * The authority string must match a FileProvider declared for the app, or getUriForFile throws
     * and saveQrCodeImage's catch handles it.
     */
    private fun shareImage(filePath: String) {
        val imageFileToShare = File(filePath)
        val uri =
            FileProvider.getUriForFile(context, "com.telvilor.main.fileprovider", imageFileToShare)
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            type = "image/*"
            putExtra(Intent.EXTRA_STREAM, uri)
        }
        context.startActivity(shareIntent)
    }

    /**
     * Draws the overlay centred on a new bitmap the size of bitmap, leaving both inputs unchanged;
     * offsets use integer division, so a 990-pixel code and a 200-pixel logo put the logo's corner
     * at 395, 395.
     */
    fun overlayBitmap(overlay: Bitmap, bitmap: Bitmap): Bitmap {
        val combined = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
        val canvas = Canvas(combined)

        val canvasWidth: Int = canvas.width
        val canvasHeight: Int = canvas.height

        val matrix = Matrix()
        canvas.drawBitmap(bitmap, matrix, null)
        canvas.drawBitmap(
            overlay, ((canvasWidth - overlay.width) / 2).toFloat(),
            ((canvasHeight - overlay.height) / 2).toFloat(), null
        )

        return combined
    }

    fun setShareListener(shareListener: ShareListener?): QrCodeTransferDialog {
        this.shareListener = shareListener
        return this
    }

    fun saveQrCodeImage() {
        //generate image name
        val currentDateandTime = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        try {
            val mPath = Environment.getExternalStorageDirectory().absolutePath + "/" + currentDateandTime + ".jpeg"
            //create bitmap screen capture
            val qrLayout = window?.decorView?.findViewById<LinearLayout>(R.id.layoutQrCode)
            // The drawing cache is turned on only long enough for its contents to be copied into a
            // separate bitmap.
            qrLayout?.isDrawingCacheEnabled = true
            val bitmap: Bitmap? = qrLayout?.drawingCache?.let { Bitmap.createBitmap(it) }
            qrLayout?.isDrawingCacheEnabled = false
            val imageFile = File(mPath)
            // use closes the stream even if compress throws; when no bitmap was captured, an empty
            // file is still written and shared.
            FileOutputStream(imageFile).use { outputStream ->
                bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                outputStream.flush()
            }
            val savedPath = imageFile.path
            this.savedPath =savedPath
            shareImage(savedPath)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "Gagal Membagikan QR Code", Toast.LENGTH_SHORT).show()
        }

    }


    override fun onClick(v: View?) {
        val viewId = v?.id
        if (viewId == R.id.imageViewClose) {
            this@QrCodeTransferDialog.dismiss()
        } else if (viewId==R.id.buttonShareMyCode){
            (shareListener)?.onShare()}
        else if (viewId==R.id.imageViewQrCode){
            val intent = BraneliaQrCodeTransferActivity.createIntent(context, content)
            context.startActivity(intent)
        }else if (viewId==R.id.iamgeViewHelp){
            val message=context.getString(R.string.branelia_QRcode_help)
            // Only OK is visible, and EmptyShareCallback ignores both callbacks, so closing the
            // message has no further effect.
            val dialog=MessageDialog(context,null,message,"ok","").withOkVisible(
                java.lang.Boolean.TRUE
            ).withCancelVisible(
                java.lang.Boolean.FALSE
            ).withListener(EmptyShareCallback())
               dialog.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_branelia_qr_code_transfer)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // execute runs onPreExecute at once, while onPostExecute runs on the main thread after
        // onCreate returns, so imageViewQrCode exists by the time the result arrives.
        QrCodeTask(content).execute()
        findViewById<TextView>(R.id.textViewTitle).text = title
        findViewById<TextView>(R.id.textViewSubtitle).text = subtitle
        findViewById<ImageView>(R.id.imageViewClose).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.buttonShareMyCode).setOnClickListener(this)
        findViewById<ImageView>(R.id.imageViewQrCode).setOnClickListener(this)
        findViewById<ImageView>(R.id.iamgeViewHelp).setOnClickListener(this)
    }

    private inner class QrCodeTask(private val strQrCode: String?) :
        AsyncTask<Void, Void, Boolean>() {

        private val logoBitmap: Bitmap
        private var bitmap: Bitmap? = null
        private var dimen = 0

        /**
         * Returns false when encoding throws; onPostExecute ignores the flag and checks only
         * whether bitmap was set. Only the QR_CODE result is stored in bitmap.
         */
        override fun doInBackground(vararg params: Void?): Boolean {
            return try {
                val barcodeEncoder = BarcodeEncoder(
                    strQrCode, null, "TEXT_TYPE",
                    BarcodeFormat.CODE_128.toString(), dimen
                )
                barcodeEncoder.encodeAsBitmap()
                bitmap = BarcodeEncoder(
                    strQrCode, null, "TEXT_TYPE",
                    BarcodeFormat.QR_CODE.toString(), dimen
                ).encodeAsBitmap()
                true
            } catch (e: WriterException) {
                e.printStackTrace()
                false
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                false
            }
        }

        /**
         * Get Bitmap logo from icon app
         */
        fun getLogoBitmap(): Bitmap {
            return logoBitmap
        }

        override fun onPostExecute(aBoolean: Boolean?) {
            super.onPostExecute(aBoolean)
            // display qr code bitmap
            val bitmap = bitmap
            if (bitmap != null) {
                val bitmapResult: Bitmap = overlayBitmap(getLogoBitmap(), bitmap)
                findViewById<ImageView>(R.id.imageViewQrCode).setImageBitmap(bitmapResult)
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            // calculate the dimension of the qr code from the screen size
            val manager =
                context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val display = manager.defaultDisplay

            var width = display.width
            val height = display.height

            // The shorter screen side is used, then cut to eleven twelfths: a 1080 by 1920 display
            // gives 1080 * 11 / 12 = 990 pixels.
            if (width >= height) {
                width = height
            }
            dimen = width
            dimen = width * 11 / 12

        }

        /**
         * The logo is decoded when the task is constructed on the main thread, so it is ready
         * before onPostExecute needs it.
         */
        init {
            /**
             * Get logo Logo Application then merge to qr code
             */
            logoBitmap = BitmapFactory.decodeResource(
                context.resources,
                R.drawable.ic_logo_ezeelink_qr_code
            )
        }
    }

    interface ShareListener {
        fun onShare()
    }
    /**
     * Implements both MessageDialog callbacks as no-ops for message dialogs that need no response.
     */
    class EmptyShareCallback : MessageDialog.MessageListener {


        override fun onConfirm() {
            // does nothing
        }

        override fun onCancel() {
            // does nothing
        }

    }

}
