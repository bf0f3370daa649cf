/*
 * Lets a user activate a voucher code, typed into a text field or scanned, and opens a success or
 * failed screen based on the server's reply. On open, a block check runs. Only a successful check
 * reveals the content, and a blocked result disables the activate button. A scan and the button
 * both read or fill the same code field, and only the button sends the activation request. When
 * the success screen returns RESULT_OK, that result is passed on to this screen's caller.
 */
package com.telvilor.main.activities.dranoto

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import app.di3.ViewIds
import app.dialog4.ConfirmDialog2 as ConfirmDialog
import network.BaseCallback
import app.network3.ApiServices
import api.toLogoutAware
import com.telvilor.main.R
import com.telvilor.main.activities.BarcodeScanActivity
import com.telvilor.main.dranoto.activities.DranoToRegistrationSuccessActivity
import com.telvilor.main.dranoto.model.DranoToActivationDranotoCode
import com.telvilor.main.dranoto.model.DranoToCheckBlockActivationDranotoCode
import com.google.android.material.snackbar.Snackbar
import ui.seltabex.ActivationWarningDialog

/**
 * Screen for activating an dranoTo by typed or scanned code. A block check runs on open, and a
 * blocked account keeps the button disabled and the warning icon shown.
 */
class CodeActivationMyVoucherActivity : BarcodeScanActivity(), View.OnClickListener {

    companion object {
        /**
         * Request code for the success screen, matched in onActivityResult to pass RESULT_OK up
         * and close.
         */
        const val REQUEST_SUCCESS = 101
    }

    /**
     * Set only when the button is pressed with a long enough code; null before that.
     */
    private var activationRequest: BaseCallback<DranoToActivationDranotoCode>? = null
    private var checkBlockRequest: BaseCallback<DranoToCheckBlockActivationDranotoCode>? = null
    /**
     * Shown only around the activation call; the block check uses the inline progress bar instead.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Assigned only in the button branch of onClick, so reading it before a press would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var activationCode: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_code_activation_my_voucher)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        sendScreen(getString(R.string.ga_aktifkan_dranoto))

        // Kept hidden until a too-short code is submitted.
        findViewById<TextView>(ViewIds.textViewError).visibility = View.GONE

        findViewById<Button>(ViewIds.buttonAktifkan).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.imageViewScanBarcode).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.imageViewWarning).setOnClickListener(this)

        progressDialog = ProgressDialog(this)
        progressDialog?.setMessage("Mohon Tunggu")
        // Not cancelable, so the user cannot dismiss the dialog while the activation request is
        // running.
        progressDialog?.setCancelable(false)

        checkBlockRequest = ApiServices.authApi.checkBlockActivationDranotoCode()
                .toLogoutAware()
                .setOnStart { findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE }
                .setOnFinish { findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE }
                .setOnSuccess { it, id ->
                    // A blocked account cannot activate codes: disable the button and show the warning icon
                    if (it.block) {
                        findViewById<Button>(ViewIds.buttonAktifkan).background = resources.getDrawable(R.drawable.rounded_btn_gray)
                        findViewById<Button>(ViewIds.buttonAktifkan).isEnabled = false

                        findViewById<ImageView>(ViewIds.imageViewWarning).visibility = View.VISIBLE
                    }
                    // Content appears after any successful check, blocked or not; a blocked user
                    // sees it with the button disabled.
                    findViewById<RelativeLayout>(ViewIds.relativeLayoutContent).visibility = View.VISIBLE
                }
                .setOnFailure {
                    // A failed check leaves the content hidden, so no code can be entered until
                    // the screen is reopened.
                    findViewById<RelativeLayout>(ViewIds.relativeLayoutContent).visibility = View.GONE
                    Snackbar.make(findViewById(android.R.id.content), it.toString(), Snackbar.LENGTH_LONG).show()
                }
        // Starts the check; the start, finish, success and failure handlers above run for this
        // call.
        checkBlockRequest?.load()
    }

    override fun onScanResult(barcode: String) {
        super.onScanResult(barcode)

        // Dashes are stripped before the length test, e.g. "1234-5678-9012-3456" becomes 16
        // characters and is accepted, while "ABCD-1234" becomes 8 and shows the failure dialog.
        val code = barcode.replace("-", "", false)

        // The scan requires exactly 16 characters, but the button branch accepts 16 or more.
        if (code.length != 16) {
            ConfirmDialog(this,
                    title = "Gagal!",
                    message = "Kode dranoTo tidak ditemukan",
                    okText = "",
                    cancelText = "TUTUP"
            )
                    .withCancelButton(true)
                    .withCancelable(false)
                    .show()
        } else {
            // A valid scan fills the field and clears any earlier too-short error.
            findViewById<EditText>(ViewIds.editTextDranoToCode).setText(code)
            findViewById<TextView>(ViewIds.textViewError).visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, and only for REQUEST_SUCCESS; the failed screen's request
        // code 1 matches no branch.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_SUCCESS -> {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    override fun onClick(view: View?) {
        // A null view gives a null id, which matches no branch.
        when (view?.id) {
            R.id.imageViewScanBarcode -> {
                openBarcodeScannerChoice()
                sendSuccessClickEventGA(R.string.ga_scan_qr_kode_dranoto)
            }
            R.id.buttonAktifkan -> {
                // The length test uses trimmed text, e.g. "  1234567890123456 " trims to 16
                // characters and passes.
                activationCode = findViewById<EditText>(ViewIds.editTextDranoToCode).text.toString().trim()

                if (activationCode.length >= 16) {
                    val request = ApiServices.authApi.activationDranoToCode(DranoToActivationDranotoCode.createActivationParams(findViewById<EditText>(ViewIds.editTextDranoToCode).text.toString()))
                            .toLogoutAware()
                            .setOnStart { progressDialog?.show() }
                            .setOnFinish { progressDialog?.dismiss() }
                            .setOnSuccess { it, id ->
                                if (it.block) {
                                    // A blocked reply puts the screen into the same disabled state
                                    // that the block check in onCreate sets.
                                    findViewById<Button>(ViewIds.buttonAktifkan).background = resources.getDrawable(R.drawable.rounded_btn_gray)
                                    findViewById<Button>(ViewIds.buttonAktifkan).isEnabled = false

                                    findViewById<ImageView>(ViewIds.imageViewWarning).visibility = View.VISIBLE
                                } else {
                                    if (it.success) {
                                        // On success the voucher id from the reply is passed to
                                        // the success screen.
                                        this.setResult(Activity.RESULT_OK)
                                        startActivityForResult(
                                                Intent(DranoToRegistrationSuccessActivity.createIntent(applicationContext, it.tevoucherId)),
                                                REQUEST_SUCCESS
                                        )
                                        finish()
                                    } else
                                        startActivityForResult(
                                                Intent(applicationContext, DranoToRegistrationFailedActivity::class.java), 1)
                                }
                            }
                            .setOnFailure {
                                // Network or server errors show their message in a dialog, and the
                                // screen stays open for another try.
                                ConfirmDialog(this,
                                        title = "Gagal!",
                                        message = it.message.toString(),
                                        okText = "",
                                        cancelText = "TUTUP"
                                )
                                        .withCancelButton(true)
                                        .withCancelable(false)
                                        .show()
                            }
                    // Kept in the field so the running call stays referenced after onClick
                    // returns.
                    activationRequest = request
                    activationRequest?.load()
                } else {
                    // Codes shorter than 16 characters after trimming send nothing; the error
                    // shows and focus moves back to the field.
                    findViewById<TextView>(ViewIds.textViewError).visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.textViewError).text = "*Kode dranoTo Anda kurang dari 16 digit"

                    findViewById<EditText>(ViewIds.editTextDranoToCode).requestFocus()
                }
            }
            R.id.imageViewWarning -> {
                // The warning icon is visible only after a blocked reply, so this dialog is
                // reachable only then.
                ActivationWarningDialog(this).show()
                sendSuccessClickEventGA(R.string.ga_tanda_tanya_kode_dranoto_freeze)
            }
        }
    }
}
