/*
 * Shows the signed-in user's referral code as a QR image, with the screen at full brightness.
 * onCreate builds the layout and starts QrCodeLoadTask only when the profile has a referral code.
 * The task sets the image size on the main thread in onPreExecute, encodes in doInBackground and
 * puts the bitmap into the ImageView in onPostExecute. Its qrSize and qrBitmap fields carry values
 * between those phases.
 */
package app.referral

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import app.catalog.UserManager2
import app.di3.ViewIds
import app.util2.AppUtils
import app.qrcode.QrCodeEncoder
import com.telvilor.main.R
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException

class ReferralQrDialog (activity : Activity) : Dialog(activity) {

    init {
        setOwnerActivity(activity)
        // A window feature has to be requested before content is set; init runs before onCreate
        // calls setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(false)
    }

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_referral_code_dialog)
        AppUtils.setFullBrightness(window)
        findViewById<Button>(ViewIds.buttonClose).setOnClickListener { dismiss() }
        // With no profile or no referral code the task never starts and the image stays empty.
        if (UserManager2.getProfile() != null && UserManager2.getProfile()?.referralCode != null) {
            UserManager2.getProfile()?.referralCode?.let { QrCodeLoadTask(it).execute() }
        }
    }

    private inner class QrCodeLoadTask (private val content : String) : AsyncTask<Void, Void, Boolean>() {
        private var qrBitmap : Bitmap? = null
        /**
         * Zero until onPreExecute runs, which always happens before doInBackground reads it.
         */
        private var qrSize : Int = 0

        /**
         * An encoding failure returns false and leaves qrBitmap null.
         */
        override fun doInBackground(vararg params : Void) : Boolean {
            return try {
                qrBitmap = QrCodeEncoder(content, null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), qrSize).encodeAsBitmap()
                true
            } catch (e : WriterException) {
                e.printStackTrace()
                false
            } catch (e : IllegalArgumentException) {
                e.printStackTrace()
                false
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
            findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE

            val display = (ownerActivity?.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            var width = display.width
            val height = display.height
            // Uses the shorter screen side so the square image fits either orientation, e.g.
            // 1080x2340 gives 1080, then 1080*11/12 = 990 pixels.
            width = if (width < height) width else height
            width = width * 11 / 12
            qrSize = width
        }

        override fun onPostExecute(result : Boolean) {
            super.onPostExecute(result)
            findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
            // The image is set only when encoding produced a bitmap.
            qrBitmap?.let { bm -> findViewById<ImageView>(ViewIds.imageViewQrCode).setImageBitmap(bm) }
        }
    }
}
