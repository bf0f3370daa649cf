/*
 * Runs the screen where a user creates an e-card by entering and confirming a PIN, with an
 * optional promo code and, for member migrations, an existing card number. Button clicks validate
 * the input, build a TorsaVel request and send it through a ResponseCallback held in cardRequest.
 * Two error cases from that request offer a follow-up: a retry without promo data, or an OTP phone
 * check. Results from the success and phone-verification screens come back through
 * onActivityResult, which either finishes with the success data or reloads cardRequest.
 */
package com.telvilor.main.loyalty.card.activity

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.telvilor.main.R
import com.telvilor.main.activities.BarcodeScanActivity
import com.telvilor.main.loyalty.card.model.TorsaVel
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.model.Otp
import com.telvilor.main.model.PromoCode
import com.telvilor.main.util.ScaleImageView
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import app.network3.ApiCallback
import app.network3.ApiClient
import app.network3.ResponseCallback
import app.dialog6.PromoCodeDialog
import app.catalog.UserManager
import app.di3.ViewIds
import app.util.applyErrorStyle
import app.util.createAlertDialog
import me.philio.pinentry.PinEntryView

class CreateEcardActivity : BarcodeScanActivity(), View.OnClickListener {

    /**
     * Replaced by a new dialog on each promo button click, so scan results only reach the most
     * recently opened dialog.
     */
    private var promoCodeDialog: PromoCodeDialog? = null
    /**
     * Stays null until a promo is applied; while null, no card number is collected and the request
     * is built without promo data.
     */
    private var promoCode: PromoCode? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Publicly readable but only assigned here, so its listener and call are kept for the reload
     * in onActivityResult.
     */
    var cardRequest: ResponseCallback<TorsaVel>? = null
        private set
    /**
     * Set to true when the scan is started from the promo dialog and false when started from the
     * scan icon, so only dialog-started scans fill the promo code.
     */
    private var cardNumberAutoFill = true

    override fun onScanResult(cardNumber: String) {
        super.onScanResult(cardNumber)
        // The dialog may be null if it was never opened; in that case the safe call leaves the
        // scanned value unused here.
        if (cardNumberAutoFill) {
            promoCodeDialog?.setPromoCode(cardNumber)
        }
    }

    /**
     * Both checks run independently, and each applies only when the result is RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 2510 is the request code used when launching SuccessAddCardActivity; its returned data
        // is passed on to this activity's caller before finishing.
        if (resultCode == RESULT_OK && requestCode == 2510) {
            setResult(RESULT_OK, data)
            finish()
        }
        // 169 is the request code used for MembershipVerifyPhoneNumberActivity; after it succeeds,
        // the same request and listener run again.
        if (resultCode == RESULT_OK && requestCode == 169) {
            setResult(RESULT_OK)
            cardRequest?.reload()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_ecard)
        setScreenName(getString(R.string.ga_buat_ecard))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // All three views share this activity as their click listener, and onClick tells them
        // apart by view id.
        findViewById<Button>(ViewIds.buttonPromoCode).setOnClickListener(this)
        findViewById<Button>(ViewIds.buttonRegister).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.imageViewScanbarcode).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val id = v?.id
        when {
            id == R.id.buttonPromoCode -> {
                promoCodeDialog = PromoCodeDialog(this, UserManager.getProfileName())
                        .setListener(object : PromoCodeDialog.PromoCodeListener {
                            override fun onPromoApplied(promoCode: PromoCode) {
                                this@CreateEcardActivity.promoCode = promoCode
                                // Either flag reveals the old-card section and moves focus to the
                                // card number field, but only isMemberMigration later makes that
                                // field required.
                                if (this@CreateEcardActivity.promoCode?.isMemberMigration == true ||
                                        promoCode?.isHaveMemberShip == true) {
                                    findViewById<LinearLayout>(ViewIds.layoutOldCard).visibility = View.VISIBLE
                                    // A blank design URL loads null, so Picasso shows the stub
                                    // drawable instead.
                                    Picasso.get().load(if (!TextUtils.isEmpty(promoCode?.oldCardDesignUrl))
                                        Uri.parse(promoCode?.oldCardDesignUrl) else null)
                                            .placeholder(R.drawable.stub)
                                            .error(R.drawable.stub)
                                            .into(findViewById<ScaleImageView>(ViewIds.imageViewOldCard))
                                    findViewById<EditText>(ViewIds.editTextCardNumber).requestFocus()
                                } else {
                                    findViewById<LinearLayout>(ViewIds.layoutOldCard)?.visibility = View.GONE
                                }
                                // The applied code replaces the button label, so the button shows
                                // which promo is active.
                                findViewById<Button>(ViewIds.buttonPromoCode)?.text = promoCode.code
                            }

                            override fun onScanBarcode() {
                                cardNumberAutoFill = true
                                openBarcodeScanner()
                            }
                        })

                promoCodeDialog?.setOnShowListener {
                    this@CreateEcardActivity.sendScreen(getString(R.string.ga_gunakan_kode_promo))
                }
                promoCodeDialog?.show()
            }

            id == R.id.imageViewScanbarcode -> {
                cardNumberAutoFill = false
                openBarcodeScanner()
            }

            id == R.id.buttonRegister -> {
                // Trimming removes every char up to and including space, so a PIN of 5 digits plus
                // padding still fails the 6-character check. The return inside also exits onClick
                // itself.
                val pin = findViewById<PinEntryView>(ViewIds.pinEntryView).text.toString().trim { it <= ' ' }.also { pin ->

                    if (pin.length < 6) {
                        Snackbar.make(findViewById(android.R.id.content), "Pin kurang dari 6 digit", Snackbar.LENGTH_LONG)
                                .applyErrorStyle()
                                .show()
                        return
                    }
                }

                // The confirmation is compared after the same trimming, so "123456" and " 123456 "
                // count as equal.
                findViewById<PinEntryView>(ViewIds.pinEntryViewConfirm).text.toString().trim { it <= ' ' }.also { confirmPin ->
                    if (pin != confirmPin) {
                        Snackbar.make(findViewById(android.R.id.content), "Pin konfirmasi salah", Snackbar.LENGTH_LONG)
                                .applyErrorStyle()
                                .show()
                        return
                    }
                }

                // Stays null unless the promo is a member migration; in that case an empty field
                // stops the submit.
                var cardNumber: String? = null
                if (promoCode?.isMemberMigration == true) {
                    cardNumber = findViewById<EditText>(ViewIds.editTextCardNumber).text.toString().trim { it <= ' ' }
                    if (TextUtils.isEmpty(cardNumber)) {
                        findViewById<EditText>(ViewIds.editTextCardNumber).setError("Nomor kartu tidak boleh kosong")
                        findViewById<EditText>(ViewIds.editTextCardNumber).requestFocus()
                        return
                    }
                }

                // Not cancelable, so the user cannot dismiss it while the request is running;
                // every callback below dismisses it.
                progressDialog = ProgressDialog(this)
                progressDialog?.setMessage("Mohon Tunggu")
                progressDialog?.setCancelable(false)
                // A new ResponseCallback is created on every register click, replacing the earlier
                // one.
                cardRequest = ResponseCallback(ApiClient.getLongPaymentService().addECard(TorsaVel.FACTORY.referralRequest(pin, promoCode, cardNumber)))
                cardRequest?.setListener(object : ResponseCallback.ResultListener<TorsaVel> {
                    override fun onStart() {
                        progressDialog?.show()
                    }

                    override fun onSuccess(result: TorsaVel, errorId: String, code: Int?) {
                        progressDialog?.dismiss()
                        // The success result is passed to the next screen, and its OK result is
                        // handled under request code 2510.
                        startActivityForResult(SuccessAddCardActivity.createIntent(applicationContext, result), 2510)
                    }

                    override fun onError(errorMessage: ErrorMessage) {
                        progressDialog?.dismiss()
                        when {
                            // The retry swaps the call on the same cardRequest to a request with
                            // only the PIN, then reloads it. The existing listener therefore
                            // handles the retry's outcome.
                            errorMessage.isMembershipCardNumberNotFound() -> {
                                this@CreateEcardActivity.createAlertDialog("Maaf", errorMessage.toString())
                                        .setPositiveButton("lanjut") {
                                            cardRequest?.setCall(ApiClient.getLongPaymentService()
                                                    .addECard(TorsaVel.FACTORY.referralRequest(pin, null, null)))
                                            cardRequest?.reload()
                                        }
                                        .setNegativeButton("batal")
                                        .show()
                            }
                            // Asks for a point-migration OTP for cardNumber, which is null unless
                            // the promo was a member migration, and then opens phone verification
                            // with request code 169.
                            errorMessage.isMembershipPhoneNumberNotValid() -> {
                                this@CreateEcardActivity.createAlertDialog("Maaf", errorMessage.toString())
                                        .setPositiveButton("Lanjut") {
                                            // A fresh dialog replaces the reference, so later
                                            // dismiss calls act on this one.
                                            progressDialog = ProgressDialog(this@CreateEcardActivity)
                                            progressDialog?.setMessage("Mohon Tunggu")
                                            progressDialog?.setCancelable(false)
                                            ApiCallback(ApiClient.getService().requestPointMigrationOtp(Otp.createRequestPointMigrationOTP(cardNumber)))
                                                    .onStart {
                                                        progressDialog?.show()
                                                    }
                                                    .onFinish {
                                                        // onFinish and the success and failure handlers each
                                                        // dismiss, so the dialog is cleared on whichever
                                                        // path runs.
                                                        progressDialog?.dismiss()
                                                    }
                                                    .onSuccess { result, _, _ ->
                                                        progressDialog?.dismiss()
                                                        startActivityForResult(MembershipVerifyPhoneNumberActivity.createIntent(this@CreateEcardActivity, cardNumber, result), 169)

                                                    }
                                                    .onFailure {
                                                        progressDialog?.dismiss()
                                                        Snackbar.make(findViewById(android.R.id.content), it.toString(), Snackbar.LENGTH_SHORT)
                                                                .applyErrorStyle()
                                                                .show()
                                                    }
                                                    .execute()
                                        }
                                        .show()
                            }
                            else -> Snackbar.make(findViewById(android.R.id.content), errorMessage.toString(), Snackbar.LENGTH_SHORT)
                                    .applyErrorStyle()
                                    .show()
                        }
                    }

                    // Cancellation only dismisses progress; no message is shown.
                    override fun onCanceled() {
                        progressDialog?.dismiss()
                    }
                })
                // In this method, the request is issued only by this final reload, after the
                // listener is attached, so onStart can show the progress dialog.
                cardRequest?.reload()
            }
        }
    }
}
