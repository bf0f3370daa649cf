/*
 * Moves part of a voucher's balance from one card to another card number. onCreate takes the card
 * and voucher from the extras that createIntent writes and closes if either is absent. The target
 * number can be typed, or filled from a barcode scan through onScanResult. A tap on the transfer
 * button runs onClick, which checks the target number, then the amount, then the PIN, and stops at
 * the first failure. Only after all three checks pass does it send the request through
 * ResponseCallback. On success it posts a BonusRefreshEvent and shows a dialog whose button
 * returns RESULT_OK, which DetailVouchersActivity answers by closing too.
 */
package com.telvilor.main.loyalty.voucher.activities

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import app.di3.BonusRefreshEvent
import app.di3.ViewIds
import app.util.withButton
import app.network3.ApiClient
import app.network3.ResponseCallback
import app.transaction.TransferStatus
import app.util.hideKeyboard
import app.util.showDialogStyleB
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BarcodeScanActivity
import com.telvilor.main.loyalty.ForgotPinActivity
import com.telvilor.main.loyalty.card.activity.CardPinMigrationActivity
import com.telvilor.main.loyalty.card.model.TorsaVel
import com.telvilor.main.model.ErrorMessage
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import dialog.AmountTextWatcher
import me.philio.pinentry.PinEntryView
import org.greenrobot.eventbus.EventBus
import voucher3.Voucher

class VouchersTransfer2Acitivity() : BarcodeScanActivity(), View.OnClickListener {

    /**
     * This dialog is created in onCreate and cannot be cancelled. The request listener shows it in
     * onStart and dismisses it in onCanceled, onError and onSuccess.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Other code can read card and voucher, but only onCreate sets them, from the extras.
     */
    var card: TorsaVel? = null
        private set
    var voucher: Voucher? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_voucher_transfer)
        setScreenName(getString(R.string.ga_transfer_voucher))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val extras = intent.extras
        if (extras == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        card = extras.get("voucherstransfer2activity.torsavel") as TorsaVel?
        voucher = extras.get("voucherstransfer2activity.voucher") as Voucher?

        if(voucher == null || card == null) {
            Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // The amount is later read through AmountTextWatcher.getText on this same field, not from
        // the field's raw text.
        findViewById<TextInputEditText>(ViewIds.editTextAmount)
            .addTextChangedListener(AmountTextWatcher(findViewById<TextInputEditText>(ViewIds.editTextAmount)))
        findViewById<ImageView>(ViewIds.imageViewScanBarcode).setOnClickListener(this)
        findViewById<Button>(ViewIds.buttonTransfer).setOnClickListener(this)

        progressDialog = ProgressDialog(this)
        progressDialog?.setMessage("Please Wait")
        progressDialog?.setCancelable(false)

        findViewById<TextView>(ViewIds.textViewBalance).text = voucher?.formatBalance() ?: "-"

        // The card number passed here may be null.
        findViewById<Button>(ViewIds.buttonForgotPin).setOnClickListener { v ->
            startActivityForResult(
                ForgotPinActivity.createIntent(EzeelinkApplication.getInstance(), card?.cardNumber),
                CardPinMigrationActivity.requestCode
            )
        }
    }

    /**
     * A scanned number replaces whatever was typed. It is only checked when the transfer button is
     * tapped.
     */
    override fun onScanResult(cardNumber: String) {
        super.onScanResult(cardNumber)
        findViewById<TextInputEditText>(ViewIds.editTextCardNumber).setText(cardNumber)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.buttonTransfer -> {
                hideKeyboard(this)
                // This trim removes leading and trailing characters with codes up to a space, so
                // control characters are removed as well. Only a minimum length is enforced: "1234
                // 5678" fails, while 17 digits pass.
                val toCardNumber = findViewById<TextInputEditText>(ViewIds.editTextCardNumber).text.toString().trim { it <= ' ' }

                if (toCardNumber.length < 16) {
                    findViewById<TextInputEditText>(ViewIds.editTextCardNumber).error = "Nomor kartu kurang dari 16 digit"
                    findViewById<TextInputEditText>(ViewIds.editTextCardNumber).requestFocus()
                    return
                }

                // This blocks sending to the card the voucher already belongs to, using an exact
                // string match.
                if (toCardNumber == voucher?.cardNumber) {
                    findViewById<TextInputEditText>(ViewIds.editTextCardNumber).error = "Tidak bisa transfer pada nomor yang sama"
                    findViewById<TextInputEditText>(ViewIds.editTextCardNumber).requestFocus()
                    return
                }

                val datanya = AmountTextWatcher.getText(findViewById<TextInputEditText>(ViewIds.editTextAmount))

                if (TextUtils.isEmpty(datanya)) {
                    findViewById<TextInputEditText>(ViewIds.editTextAmount).error = "Masukkan jumlah yang akan di transfer"
                    findViewById<TextInputEditText>(ViewIds.editTextAmount).requestFocus()
                    return
                }

                // amount is declared outside the try so that it is assigned on the only path that
                // continues past the catch.
                val amount: Int
                try {
                    // Example with a balance of 50000: "60000" gets the insufficient-balance
                    // error, "0" gets the enter-amount error, and "25000" sets amount to 25000. A
                    // null voucher or balance counts as 0, so every positive amount is then
                    // rejected. Text outside the Int range, such as "3000000000", makes toInt
                    // throw and is handled by the catch below.
                    if (datanya.toInt() > (voucher?.balance?.toInt() ?: 0)) {
                        findViewById<TextInputEditText>(ViewIds.editTextAmount).error = "Saldo tidak cukup"
                        findViewById<TextInputEditText>(ViewIds.editTextAmount).requestFocus()
                        return
                    } else if (datanya.toInt() <= 0) {
                        findViewById<TextInputEditText>(ViewIds.editTextAmount).error = "Masukkan jumlah yang akan di transfer"
                        findViewById<TextInputEditText>(ViewIds.editTextAmount).requestFocus()
                        return
                    }

                    amount = datanya.toInt()

                } catch (e: NumberFormatException) {
                    findViewById<TextInputEditText>(ViewIds.editTextAmount).error = "NumberFormatException"
                    findViewById<TextInputEditText>(ViewIds.editTextAmount).requestFocus()
                    return
                }

                // The PIN must have at least 6 characters after trimming, and longer input passes.
                val pin = findViewById<PinEntryView>(ViewIds.pinEntryView).text.toString().trim { it <= ' ' }
                if(pin.length < 6) {
                    Toast.makeText(applicationContext, "Please Fill PIN", Toast.LENGTH_LONG).show()
                    return
                }

                // The request body is built only after every check above has passed, and it
                // carries the validated Int amount.
                val requestBody = TransferStatus.createVoucherTransferParams(card, toCardNumber, pin, voucher, amount)
                val voucherTrf = ApiClient.getLongPaymentService().transferVoucher(requestBody)

                // reload starts the call, and the listener below shows or dismisses the progress
                // dialog around it.
                ResponseCallback(
                    voucherTrf,
                    object : ResponseCallback.ResultListener<voucher.Voucher> {
                        override fun onCanceled() {
                            progressDialog?.dismiss()
                        }

                        override fun onStart() {
                            progressDialog?.show()
                        }

                        // The screen stays open after an error, so the user can correct the input
                        // and tap transfer again.
                        override fun onError(errorMessage: ErrorMessage) {
                            progressDialog?.dismiss()
                            Snackbar.make(findViewById<View>(android.R.id.content), errorMessage.toString(), Snackbar.LENGTH_SHORT).show()
                            sendFailedClickEventGA(R.string.ga_konfirmasi_transfer_voucher)
                        }

                        override fun onSuccess(result: voucher.Voucher, errorId: String, statusId: Int?) {
                            // The event is posted before the dialog is shown, so any screen
                            // listening for it can refresh balances.
                            EventBus.getDefault().post(BonusRefreshEvent())
                            progressDialog?.dismiss()

                            // The message uses the amount and toCardNumber captured when the tap
                            // started this request.
                            this@VouchersTransfer2Acitivity.showDialogStyleB(
                                "TRANSFER SUKSES",
                                "$amount ${voucher?.vcCode ?: ""} berhasil ditransfer\nke kartu $toCardNumber"
                            ).withButton("tutup") {
                                // RESULT_OK is returned only after the user closes the dialog, and
                                // the detail screen then finishes as well.
                                setResult(Activity.RESULT_OK)
                                finish()
                            }.show()

                            sendSuccessClickEventGA(R.string.ga_konfirmasi_transfer_voucher)
                        }
                    }
                ).reload()
            }

            R.id.imageViewScanBarcode -> {
                // The scanned number comes back through onScanResult.
                openBarcodeScanner()
            }
        }
    }

    companion object IntentBuilder {

        /**
         * These keys differ from the ones in DetailVouchersActivity, and they must match the keys
         * read in this class's onCreate.
         */
        fun createIntent(
            context: Context,
            card: TorsaVel?,
            voucher: Voucher?
        ): Intent {
            val intent = Intent(context, VouchersTransfer2Acitivity::class.java)
            intent.putExtra(
                "voucherstransfer2activity.voucher",
                voucher
            )
            intent.putExtra("voucherstransfer2activity.torsavel", card)
            return intent
        }

    }
}
