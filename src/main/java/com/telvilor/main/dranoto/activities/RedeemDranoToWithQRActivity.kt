/*
 * Checks at which store a voucher can be redeemed by scanning a QR code: the scanned text is
 * decrypted, parsed as JSON, and its "snou" number is matched against the nou of each store listed
 * in the DranoToDetail passed in the intent. S0 takes the result, plays a beep and starts
 * VerifyRedeemTask, which does the decrypt and lookup off the main thread behind a blocking
 * progress dialog. A match returns the store to the caller under EXTRA_REDEEM_STORE with
 * RESULT_OK. Any failure shows a dialog and hands the result handler back to the scanner. Camera
 * permission is requested on create, and denying it closes the screen.
 */
package com.telvilor.main.dranoto.activities

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.AsyncTask
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.network3.ApiClient
import camera.ScanViewFinder
import com.google.zxing.Result
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.dranoto.model.DranoToDetail
import com.telvilor.main.util.CryptoUtil
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import logging.Logger
import outlet.model.Store
import app.util.showDialogStyleA
import me.dm7.barcodescanner.core.IViewFinder

class RedeemDranoToWithQRActivity : BaseActivity2(), zs.c_2.b_2 {
    var scanner: zs.c_2? = null
        private set
    /**
     * Set once in onCreate from the intent and read by VerifyRedeemTask on its background thread
     * to find the matching store.
     */
    var dranoToDetail: DranoToDetail? = null
        private set

    /**
     * The player releases itself on completion; if create returns null, nothing plays and the
     * verification still runs.
     */
    override fun S0(result: Result) {
        val mp = MediaPlayer.create(this, R.raw.beep)
        mp?.setOnCompletionListener { it.release() }
        mp?.start()
        result.text
        val encryptedData: String = result.text
        VerifyRedeemTask(encryptedData, this).execute()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        sendCancelClickEventGA(R.string.ga_scan_qr_code_voucher);
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_redeem_dranoto_with_qr)
        sendScreen(getString(R.string.ga_scan_qr_code_voucher))
        // Request code 321 is matched in onRequestPermissionsResult; the scanner is still built
        // and added below while the request is pending.
        if (ContextCompat.checkSelfPermission(EzeelinkApplication.getInstance(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 321)
        }
        val bundle = intent.extras
        if (bundle == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // A missing or wrongly typed extra ends the screen before the scanner is built, so scanner
        // stays null and the lifecycle calls on it are skipped.
        dranoToDetail = bundle[EXTRA_E_VOUCHER] as? DranoToDetail ?: run {
            Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // The anonymous subclass supplies ScanViewFinder as the IViewFinder through a(context).
        scanner = object : zs.c_2(this) {
            override fun a(context: Context): IViewFinder {
                return ScanViewFinder(context)
            }
        }
        scanner!!.setAutoFocus(true)
        scanner?.setFocusableInTouchMode(true)
        findViewById<FrameLayout>(R.id.scannerContainer).addView(scanner)
        Logger.log("onCreate")
    }

    override fun onPause() {
        super.onPause()
        scanner?.h()
        scanner?.g()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only a denied or cancelled request, which gives an empty grantResults array, closes the
        // screen; a grant needs no action.
        if (requestCode == 321) {
            if (grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                Toast.makeText(applicationContext, "Gagal Request Camera", Toast.LENGTH_SHORT)
                    .show()
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        scanner?.setResultHandler(this) // Register ourselves as a handler for scan results.
        scanner?.e()
    }

    /**
     * As an inner class it acts on its enclosing activity, so setResult, finish and the dialogs
     * apply to that screen.
     */
    private inner class VerifyRedeemTask(
        private val qrText: String,
        activity: Activity
    ) :
        AsyncTask<Void?, Void?, Boolean?>() {
        private val progressDialog: ProgressDialog
        private var redeemStore: Store? = null
        /**
         * Overwritten with a specific message on each failure path in doInBackground before false
         * is returned.
         */
        private var errorMessage = "Uknown Error"

        override fun onPostExecute(result: Boolean?) {
            Logger.log("onPostExecute")
            super.onPostExecute(result)
            progressDialog.dismiss()
            // On success it returns the matched store and closes; on failure it shows
            // errorMessage, registers the activity again as result handler and calls e(), as
            // onResume does.
            if (result != null) {
                if (result) {
                    sendSuccessClickEventGA(getString(R.string.ga_scan_qr_code_voucher))
                    val returnIntent = Intent()
                    returnIntent.putExtra(EXTRA_REDEEM_STORE, redeemStore)
                    setResult(Activity.RESULT_OK, returnIntent)
                    finish()
                } else {
                    sendFailedClickEventGA(getString(R.string.ga_scan_qr_code_voucher))
                    this@RedeemDranoToWithQRActivity.showDialogStyleA(
                        "Gagal",
                        errorMessage
                    )
                        .setNegativeButton("Tutup").show()
                    scanner?.setResultHandler(this@RedeemDranoToWithQRActivity)
                    scanner?.e()
                }
            }
        }

        override fun doInBackground(vararg params: Void?): Boolean {
            Logger.log("doInBackground")
            try {
                Logger.log("enkrip : $qrText")
                val qrTextDecrypted = CryptoUtil.decrypt(qrText)
                Logger.log("dekrip 1 : $qrTextDecrypted")
                val json =
                    ApiClient.getGson().fromJson(qrTextDecrypted, JsonObject::class.java)
                // A missing "snou" field or a non-numeric value throws here and falls to the
                // general catch, giving the "Tidak Valid" message.
                val snou: Long = json.get("snou").asLong
                if (dranoToDetail?.stores != null) {
                    // Returns true at the first store whose nou equals snou and keeps it in
                    // redeemStore for onPostExecute; for example, snou 17 with stores of nou 5 and
                    // 17 picks the second.
                    dranoToDetail?.let { detail ->
                        for (store in detail.stores!!) {
                            if (store.nou == snou) {
                                redeemStore = store
                                return true
                            }
                        }
                    }
                }
                // Reached when the detail has no stores or none of them matches.
                errorMessage = "Tidak dapat di redeem di store ini"
                return false
            } catch (e: JsonParseException) {
                errorMessage = "QRCode Tidak valid"
            } catch (e: Exception) {
                e.printStackTrace()
                errorMessage = "Tidak Valid"
                Logger.log("Error : " + e.message)
            }
            return false
        }

        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog.show()
            Logger.log("onPreExecute")
        }

        /**
         * Runs at construction, before onPreExecute shows the dialog; the dialog cannot be
         * cancelled, so the user waits until onPostExecute dismisses it.
         */
        init {
            progressDialog = ProgressDialog(activity)
            progressDialog.setCancelable(false)
            progressDialog.setMessage("Mohon Tunggu")
        }
    }

    /**
     * The caller gets the matched store back under EXTRA_REDEEM_STORE when the result is
     * RESULT_OK.
     */
    companion object RedeemQRIntentBuilder {
        const val EXTRA_E_VOUCHER = "RedeemDranoToWithQRActivity.DranoToDetail"
        const val EXTRA_REDEEM_STORE = "RedeemDranoToWithQRActivity.redeemstore"
        fun createIntent(context: Context, dranoToDetail: DranoToDetail): Intent {
            val intent = Intent(context, RedeemDranoToWithQRActivity::class.java)
            intent.putExtra(EXTRA_E_VOUCHER, dranoToDetail)
            return intent
        }
    }
}
