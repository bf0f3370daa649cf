/*
 * Shows the signed-in user's profile photo, name, email, phone and a QR code built from the
 * profile's QR text, and lets the user share a JPEG snapshot of the QR layout. onCreate fills the
 * views from UserManager.profile and starts QrCodeTask. That task sizes the code from the screen
 * in onPreExecute, encodes it off the main thread, and in onPostExecute centres the logo on it
 * through combineBitmaps. Tapping the share layout runs takeScreenshot, which needs the
 * write-storage permission first; if it is missing, the request is made and
 * onRequestPermissionsResult calls takeScreenshot again once it is granted. The saved file path is
 * kept in screenshotPath and handed to shareImage.
 */
package com.telvilor.main.activities

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.squareup.picasso.Picasso
import app.di3.ViewIds
import app.util2.CircleTransformation
import app.dialog4.QrHelpDialog
import app.catalog.UserManager
import logging.Logger
import barcode.BarcodeEncoder
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date

class QRCodeActivity : BaseActivity2(), View.OnClickListener {
    private var screenshotPath: String? = null

    /**
     * Turns the saved file into a content URI through the FileProvider authority given here, which
     * must match a provider declared for the app or getUriForFile throws. The URI goes out as
     * EXTRA_STREAM of a plain ACTION_SEND intent, and anything thrown here is caught by
     * takeScreenshot.
     */
    private fun shareImage(imgPath: String) {
        Logger.log("share")

        val file = File(imgPath)
        val apkURI = FileProvider.getUriForFile(applicationContext, "com.telvilor.main.fileprovider", file)
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "image/*"
        shareIntent.putExtra(Intent.EXTRA_STREAM, apkURI)
        startActivity(shareIntent)
    }

    /**
     * Returns a new bitmap the size of bitmap with overlay drawn centred on top, and neither input
     * is changed. The offsets use integer division, so a 990-pixel QR code with a 200-pixel logo
     * puts the logo at (395, 395).
     */
    fun combineBitmaps(overlay: Bitmap, bitmap: Bitmap): Bitmap {

        val combinedBitmap = Bitmap.createBitmap(bitmap.width, bitmap.height, bitmap.config)
        val canvas = Canvas(combinedBitmap)

        val width = canvas.getWidth()
        val height = canvas.getHeight()

        // The base is drawn first with an identity matrix, so it lands at the origin unscaled and
        // the overlay paints over it.
        canvas.drawBitmap(bitmap, Matrix(), null)
        canvas.drawBitmap(
            overlay,
            (((width - overlay.width) / 2).toFloat()),
            (((height - overlay.height) / 2).toFloat()),
            null
        )

        return combinedBitmap
    }

    /**
     * Only the share layout is handled; a null view matches no branch and does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layoutShareQr -> {
                takeScreenshot()
            }
        }
    }

    companion object {
        /**
         * Request code that ties the permission request in takeScreenshot to its result in
         * onRequestPermissionsResult.
         */
        private const val FILE_STORAGE_PERMISSIONS_REQUEST_ID = 123
    }

    /**
     * Either asks for the storage permission and returns, or saves the QR layout and shares it.
     * The permission result re-enters this method, so a grant leads straight on to the share.
     */
    fun takeScreenshot() {

        Logger.log("takeScreenshot")

        if (ContextCompat.checkSelfPermission(
                EzeelinkApplication.getInstance(),
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE),
                FILE_STORAGE_PERMISSIONS_REQUEST_ID
            )
        } else {
            val mPath: String
            // The file name is the current local time to the second. Two shots within the same
            // second therefore map to the same path, and the second write replaces the first.
            val sdf = SimpleDateFormat("yyyyMMdd_HHmmss")
            val currentDate = sdf.format(Date())
            try {
                mPath =
                    Environment.getExternalStorageDirectory().absolutePath + "/" + currentDate + ".jpeg"
                val qrCodeLayout = window?.decorView?.findViewById<RelativeLayout>(R.id.layoutQrCode)
                // The drawing cache is turned on only for the copy taken on the next line and is
                // turned off right after it.
                qrCodeLayout?.setDrawingCacheEnabled(true)
                val bitmap: Bitmap? = qrCodeLayout?.drawingCache?.let { Bitmap.createBitmap(it) }
                qrCodeLayout?.setDrawingCacheEnabled(false)
                val file = File(mPath)
                // use closes the stream even if compress or flush throws; quality 100 is the
                // highest value the JPEG encoder accepts.
                FileOutputStream(file).use { outputStream ->
                    bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                    outputStream.flush()
                }

                screenshotPath = file.path

                if (screenshotPath != null) {
                    shareImage(screenshotPath!!)
                }

            } catch (e: Throwable) {
                // Any failure from the file write, the FileProvider lookup or starting the share
                // intent ends here and shows a short toast instead of crashing.
                e.printStackTrace()
                Toast.makeText(applicationContext, "Gagal Membagikan QR Code", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == FILE_STORAGE_PERMISSIONS_REQUEST_ID) {
            // Only one permission was requested, so the first result decides. An empty array, as
            // when the request is cancelled, counts as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takeScreenshot()
            } else {
                Toast.makeText(applicationContext, "Gagal Akses File Storage", Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qrcode)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The photo is loaded only when a profile with a non-null photo exists. An empty photo
        // string passes a null Uri to Picasso, which then shows the stub placeholder, and the
        // image is cropped into a circle.
        if (UserManager.profile != null && UserManager.profile?.photo != null) {
            val profilePhotoView = findViewById<ImageView>(ViewIds.imageProfilePhoto)
            Picasso.get()
                .load(if (TextUtils.isEmpty(UserManager.profile?.photo)) null else Uri.parse(UserManager.profile?.photo))
                .placeholder(R.drawable.stub)
                .error(R.drawable.stub)
                .fit()
                .centerCrop()
                .transform(CircleTransformation())
                .into(profilePhotoView)
        }

        // A new task is started on every onCreate; the QR text may be null and is passed to the
        // encoder as is.
        var qrCodeTask =
            QrCodeTask(UserManager.profile?.qrCode)
        qrCodeTask.execute()

        val fullName = findViewById<TextView>(ViewIds.textFullName)
        fullName.text = UserManager.profile?.fullName

        val textEmail = findViewById<TextView>(ViewIds.textEmail)
        textEmail.setText(UserManager.profile?.email)

        val textMobilePhone = findViewById<TextView>(ViewIds.textMobilePhone)
        textMobilePhone.setText(UserManager.profile?.mobilePhone)

        val buttonShareQR = findViewById<RelativeLayout>(ViewIds.layoutShareQr)
        buttonShareQR.setOnClickListener(this)

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_help_qrcode, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Both handled items still fall through to the superclass call, whose return value is passed
     * on.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.action_help_qr_code -> {
                QrHelpDialog(this).show()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Inner class, so it can reach the activity's findViewById and combineBitmaps. onPreExecute
     * sets size on the main thread before doInBackground reads it.
     */
    private inner class QrCodeTask(private val text: String?) : AsyncTask<Void, Void, Boolean>() {
        private var size = 0
        private var qrBitmap: Bitmap? = null
        /**
         * Decoded when the task is constructed, which happens on the main thread in onCreate.
         */
        val logoBitmap: Bitmap =
            BitmapFactory.decodeResource(applicationContext.resources, R.drawable.ic_logo_ezeelink_qr_code)

        /**
         * Returns false only for WriterException or IllegalArgumentException. onPostExecute
         * ignores the result and checks qrBitmap instead, so a failure just leaves the image view
         * unset.
         */
        override fun doInBackground(vararg params: Void?): Boolean? {
            try {
                // The first pass encodes a CODE_128 barcode whose result is not kept; the second builds the QR code
                for (i in 0..1) {
                    if (i == 0) {
                        BarcodeEncoder(
                            text, null, "TEXT_TYPE", BarcodeFormat.CODE_128.toString(),
                            size
                        ).encodeAsBitmap()
                    } else {
                        qrBitmap = BarcodeEncoder(
                            text, null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(),
                            size
                        ).encodeAsBitmap()
                    }
                }
            } catch (e: WriterException) {
                e.printStackTrace()
                return false
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                return false
            }
            return true
        }

        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)
            if (qrBitmap != null) {
                val qrImageView = findViewById<ImageView>(ViewIds.imageQrCode)
                qrImageView.setImageBitmap(combineBitmaps(logoBitmap, qrBitmap!!))
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            val display = (applicationContext.getSystemService(WINDOW_SERVICE) as WindowManager).defaultDisplay
            val width = display.width
            val height = display.height
            var smallestDimension = (if (width < height) width else height)
            // The code is sized to eleven twelfths of the shorter screen side; for example, 1080 x
            // 1920 gives 1080 * 11 / 12 = 990 pixels, with integer math truncating.
            smallestDimension = smallestDimension * 11 / 12
            size = smallestDimension
        }
    }
}
