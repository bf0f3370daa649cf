/*
 * Screen where a Seltabex code is typed or scanned and then submitted for activation. On creation
 * it fetches an activation status, and a status other than false disables the submit button and
 * reveals a warning icon. Submitting a code of at least 16 characters sends the activation request
 * behind a progress dialog. On success, a dialog is shown that carries a FinishWithResult, which
 * returns the gift card id to the caller. On failure, the status is reloaded and an error dialog
 * is shown. initialLoad is built in onCreate and is reused both by its own retry and by the
 * failure path.
 */
package com.telvilor.main.seltabex.activities

import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.di3.ViewIds
import app.network3.ApiServices
import api.toLogoutAware
import com.telvilor.main.R
import com.telvilor.main.activities.BarcodeScanActivity
import com.telvilor.main.model.giftcard.Seltabex
import com.google.android.material.snackbar.Snackbar
import giftcard.data.ActivationStatus
import giftcard.data.SeltaBexDetail
import logging.Logger
import network.BaseCallback
import ui.seltabex.ActivationWarningDialog
import ui.seltabex.ErrorDialog
import ui.seltabex.SuccessAddDialog

class AktivasiKodeSeltabexActivity : BarcodeScanActivity(), View.OnClickListener {

    /**
     * Set from the trimmed input on each submit, before the length check.
     */
    private var kodeSeltabex: String? = null
    /**
     * Readable from outside but assigned only here. It is loaded once at start, again by the
     * Snackbar retry, and again after each failed activation.
     */
    var initialLoad: BaseCallback<ActivationStatus>? = null
        private set
    /**
     * Replaced with a new callback on every valid submit.
     */
    private var activationCall: BaseCallback<SeltaBexDetail>? = null
    /**
     * Non-cancelable, so the user cannot dismiss it while the activation request runs. It is
     * nulled in onDestroy, so later show or dismiss calls do nothing.
     */
    private var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aktivasi_kode_seltabex)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        sendScreen(getString(R.string.ga_aktivasi_kode_seltabex))

        // The error text stays hidden until a too-short code is submitted.
        findViewById<TextView>(ViewIds.textViewError).visibility = View.GONE
        findViewById<Button>(ViewIds.buttonAktifkan).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.imageViewScanBarcode).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.imageViewWarning).setOnClickListener(this)

        progressDialog = ProgressDialog(this).apply {
            setMessage("Mohon Tunggu")
            setCancelable(false)
        }

        initialLoad = toLogoutAware(ApiServices.accountApi.activationKodeEzgiftStatus())
                .setOnStart { findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE }
                .setOnFinish { findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE }
                .setOnSuccess { data, _ ->
                    if (data.getActivationStatus() != false)
                    {
                        findViewById<Button>(ViewIds.buttonAktifkan).background = resources.getDrawable(R.drawable.rounded_btn_gray)
                        findViewById<Button>(ViewIds.buttonAktifkan).isEnabled = false
                        findViewById<ImageView>(ViewIds.imageViewWarning).visibility = View.VISIBLE
                        findViewById<RelativeLayout>(ViewIds.relativeLayoutContent).visibility = View.VISIBLE
                    }
                    findViewById<RelativeLayout>(ViewIds.relativeLayoutContent).visibility = View.VISIBLE
                }.setOnFailure {
                    // On failure the content is hidden, and Retry reloads the same callback
                    // object.
                    findViewById<RelativeLayout>(ViewIds.relativeLayoutContent).visibility = View.GONE
                    Snackbar.make(
                            findViewById(android.R.id.content),
                            it.toString(),
                            Snackbar.LENGTH_LONG
                    ).setAction("Ulang") { initialLoad?.load() }.show()
                }
        initialLoad?.load()
    }

    /**
     * Scanning only fills the field. The user still has to tap the button to activate.
     */
    override fun onScanResult(kodeSeltabex: String) {
        Logger.log("kodee")
        super.onScanResult(kodeSeltabex)
        findViewById<EditText>(ViewIds.editTextKodeSeltabex).setText(kodeSeltabex)
        sendSuccessClickEventGA(R.string.ga_scan_qr_seltabex_fisik)

    }

    override fun onClick(view: View?) {

        when (view?.id) {
            R.id.imageViewScanBarcode -> openBarcodeScanner()
            R.id.buttonAktifkan -> {
                // Strips leading and trailing characters at or below a space, which includes
                // control characters.
                kodeSeltabex = findViewById<EditText>(ViewIds.editTextKodeSeltabex).text.trim { it <= ' ' }.toString()
                // There is no upper bound: 15 characters shows the error, while 16 or 20 send the
                // request.
                if ((kodeSeltabex?.length ?: 16) >= 16) {
                    activationCall = toLogoutAware(ApiServices.accountApi.activationKodeSeltabex(Seltabex.createRequest(kodeSeltabex!!)))
                            .setOnStart { progressDialog?.show() }
                            .setOnFinish { progressDialog?.dismiss() }
                            .setOnSuccess { data, _ ->
                                if (isDestroyed) return@setOnSuccess
                                SuccessAddDialog(this)
                                        .setOnSuccess(FinishWithResult(data, this@AktivasiKodeSeltabexActivity))
                                        .show()
                                sendSuccessClickEventGA(R.string.ga_aktifkan_seltabex)
                            }
                            .setOnFailure {
                                if (isDestroyed) return@setOnFailure
                                // Refreshes the status after a failed attempt, so the button and
                                // warning reflect the latest server state.
                                initialLoad?.call = ApiServices.accountApi.activationKodeEzgiftStatus()
                                initialLoad?.load()

                                // Any code other than "0000" shows message2, and shows nothing
                                // when message2 is null. Exactly "0000" shows a fixed message
                                // instead.
                                if (it.code != "0000") {
                                    it.message2?.let { it1 -> ErrorDialog(this, it1).show() }
                                } else {
                                    ErrorDialog(this, "Kode Seltabex tidak ditemukan").show()
                                }

                                // Leaves the status callback holding a fresh call for the next
                                // reload.
                                initialLoad?.call = ApiServices.accountApi.activationKodeEzgiftStatus()

                                sendFailedClickEventGA(R.string.ga_aktifkan_seltabex)
                            }
                    activationCall?.load()

                } else {
                    // Shows the length error and returns focus to the input so the code can be
                    // corrected.
                    findViewById<TextView>(ViewIds.textViewError).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.textViewError).text = "*Kode Seltabex kurang dari 16 digit"
                    findViewById<EditText>(ViewIds.editTextKodeSeltabex).requestFocus()
                }
            }
            R.id.imageViewWarning -> {
                val dialog = ActivationWarningDialog(this)
                dialog.show()
            }
        }
    }

    override fun onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window is not left attached to the
        // finished activity.
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroy()
    }

    companion object {
        /**
         * Intent extra key under which FinishWithResult stores the gift card id for the calling
         * screen.
         */
        const val ID = "AktivasiKodeSeltabexActivity.id.seltabex"
    }
}
