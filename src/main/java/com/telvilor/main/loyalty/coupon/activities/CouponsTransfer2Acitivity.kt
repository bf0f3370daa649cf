/*
 * Moves part of a voucher's balance to another card number. onCreate reads the TorsaVel card and
 * the Voucher from the Intent extras, wires the amount field and the scan, transfer and forgot-PIN
 * buttons, and shows the voucher balance. Tapping transfer checks the destination number, then the
 * amount, then the PIN, and stops at the first failure with a field error or a Toast. Only after
 * all checks pass is the transfer request sent through ResponseCallback, whose listener shows and
 * dismisses the shared progress dialog. On success it posts BonusRefreshEvent and closes the
 * screen with RESULT_OK once the success dialog button is tapped.
 */
package com.telvilor.main.loyalty.coupon.activities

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
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BarcodeScanActivity
import com.telvilor.main.loyalty.ForgotPinActivity
import com.telvilor.main.loyalty.card.activity.CardPinMigrationActivity
import com.telvilor.main.loyalty.card.model.TorsaVel
import com.telvilor.main.model.ErrorMessage
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import app.di3.BonusRefreshEvent
import app.di3.ViewIds
import dialog.AmountTextWatcher
import me.philio.pinentry.PinEntryView
import app.network3.ApiClient
import app.network3.ResponseCallback
import org.greenrobot.eventbus.EventBus
import app.util.withButton
import app.transaction.TransferStatus
import app.util.hideKeyboard
import app.util.showDialogStyleB
import voucher.Voucher

class CouponsTransfer2Acitivity : BarcodeScanActivity(), View.OnClickListener {

    /**
     * May stay null when the extra is missing or of another type. It is passed as it is both to
     * the transfer params and to the forgot-PIN intent.
     */
    private var card: TorsaVel? = null
    /**
     * When this extra is missing, onCreate finishes the screen before wiring any listener, so the
     * click handling never sees a missing voucher.
     */
    private var coupon: Voucher? = null
    /**
     * Created in onCreate once the extras pass, and set non-cancelable so the user cannot dismiss
     * it while the request is running.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * The base class handles the scan first. The result is then copied into the destination field
     * only if the layout contains that field.
     */
    override fun onScanResult(cardNumber: String) {
        super.onScanResult(cardNumber)
        if ((findViewById(ViewIds.editTextCardNumber) as TextInputEditText?) != null) {
            (findViewById(ViewIds.editTextCardNumber) as TextInputEditText?)!!.setText(cardNumber)
        }
    }

    /**
     * Dispatches by view id: the scan icon opens the scanner, and the transfer button runs the
     * validation chain below before sending.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imageViewScanBarcode -> openBarcodeScanner()
            R.id.buttonTransfer -> {
                hideKeyboard(this)
                // trim with `it <= ' '` strips leading and trailing whitespace and control
                // characters, not just spaces.
                val NoTujuan =
                    (findViewById(ViewIds.editTextCardNumber) as TextInputEditText?)!!.text.toString()
                        .trim { it <= ' ' }
                if (TextUtils.isEmpty(NoTujuan)) {
                    (findViewById(ViewIds.editTextCardNumber) as TextInputEditText?)!!.error = "Nomor kartu kurang dari 16 digit"
                    (findViewById(ViewIds.editTextCardNumber) as TextInputEditText?)!!.requestFocus()
                    return
                }
                // Rejects a transfer to the voucher's own card number. If coupon?.cardNumber is
                // null the comparison is false, and the check passes.
                if (NoTujuan == coupon?.cardNumber) {
                    (findViewById(ViewIds.editTextCardNumber) as TextInputEditText?)!!.error =
                        "Tidak bisa transfer pada nomor yang sama"
                    (findViewById(ViewIds.editTextCardNumber) as TextInputEditText?)!!.requestFocus()
                    return
                }
                // The amount comes back as text. It is parsed to Int in the try block, then parsed
                // again when building the request and the success message.
                val NominalTransfer = AmountTextWatcher.getText(findViewById(ViewIds.editTextAmount) as TextInputEditText?)
                if (TextUtils.isEmpty(NominalTransfer)) {
                    (findViewById(ViewIds.editTextAmount) as TextInputEditText?)!!.error =
                        "Masukkan jumlah yang akan di transfer"
                    (findViewById(ViewIds.editTextAmount) as TextInputEditText?)!!.requestFocus()
                    return
                }
                try {
                    // A missing balance counts as 0, so any positive amount then fails the balance
                    // check. For example, a balance of 50000 with an amount of 60000 stops here.
                    // An amount of 0 passes this check but stops at the positive-amount check just
                    // after it.
                    val nominalSaldoEzeeCoupon = coupon?.balance?.toInt() ?: 0
                    val nominalTransfer = NominalTransfer.toInt()
                    if (nominalTransfer > nominalSaldoEzeeCoupon) {
                        (findViewById(ViewIds.editTextAmount) as TextInputEditText?)!!.error = "Saldo tidak cukup"
                        (findViewById(ViewIds.editTextAmount) as TextInputEditText?)!!.requestFocus()
                        return
                    }
                    if (nominalTransfer <= 0) {
                        (findViewById(ViewIds.editTextAmount) as TextInputEditText?)!!.error =
                            "Masukkan jumlah yang akan di transfer"
                        (findViewById(ViewIds.editTextAmount) as TextInputEditText?)!!.requestFocus()
                        return
                    }
                } catch (e: NumberFormatException) {
                    (findViewById(ViewIds.editTextAmount) as TextInputEditText?)!!.error = "NumberFormatException"
                    (findViewById(ViewIds.editTextAmount) as TextInputEditText?)!!.requestFocus()
                    return
                }
                val ezeePin =
                    (findViewById(ViewIds.pinEntryView) as PinEntryView?)!!.text.toString()
                        .trim { it <= ' ' }
                // Input shorter than 6 characters stops with a Toast. Longer input is not rejected
                // here.
                if (ezeePin.length < 6) {
                    Toast.makeText(
                        applicationContext,
                        "Please Fill PIN",
                        Toast.LENGTH_LONG
                    ).show()
                    return
                }
                // TransferStatus.createCouponTransferParams builds the request from the card,
                // destination, PIN, voucher and parsed amount. reload() is called on the
                // ResponseCallback once it is built, and the listener handles start, success,
                // error and cancel.
                ResponseCallback(
                    ApiClient.getLongPaymentService()
                        .transferCoupon(
                            TransferStatus
                                .createCouponTransferParams(
                                    card,
                                    NoTujuan,
                                    ezeePin,
                                    coupon,
                                    NominalTransfer.toInt()
                                )
                        ),
                    object : ResponseCallback.ResultListener<Voucher> {
                        override fun onStart() {
                            if (progressDialog != null) {
                                progressDialog!!.show()
                            }
                        }

                        // Dismisses the dialog and posts BonusRefreshEvent on the default
                        // EventBus. It then shows a dialog whose button sets RESULT_OK and
                        // finishes; DetailCouponActivity turns that result into its own RESULT_OK
                        // and closes.
                        override fun onSuccess(result: Voucher, errorId: String, errorCode: Int?) {
                            if (progressDialog != null) {
                                progressDialog!!.dismiss()
                            }

                            EventBus.getDefault().post(BonusRefreshEvent())
                            // For example, the amount text "25000" with vcCode "ABC" gives "25000
                            // ABC berhasil ditransfer", a newline, and then the destination
                            // number.
                            val message = (NominalTransfer.toInt().toString() + " "
                                    + (coupon?.vcCode + " berhasil ditransfer\nke kartu "
                                    + NoTujuan))

                            this@CouponsTransfer2Acitivity.showDialogStyleB("TRANSFER SUKSES", message)
                                .withButton("tutup") {
                                    setResult(RESULT_OK)
                                    finish()
                                }.show()

                            sendSuccessClickEventGA(R.string.ga_konfirmasi_transfer_coupon)
                        }

                        // Shows the error's toString() in a short Snackbar on the content view and
                        // logs a failed click event. The screen stays open so the user can try
                        // again.
                        override fun onError(errorMessage: ErrorMessage) {
                            if (progressDialog != null) {
                                progressDialog!!.dismiss()
                            }
                            Snackbar.make(
                                findViewById(android.R.id.content),
                                errorMessage.toString(), Snackbar.LENGTH_SHORT
                            )
                                .show()

                            sendFailedClickEventGA(R.string.ga_konfirmasi_transfer_coupon)
                        }

                        // A canceled call only closes the dialog; it sets no result and shows no
                        // message.
                        override fun onCanceled() {
                            if (progressDialog != null) {
                                progressDialog!!.dismiss()
                            }
                        }
                    }
                ).reload()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_transfer2)

        setScreenName(getString(R.string.ga_transfer_coupon))

        if (supportActionBar != null) {
            val ab = supportActionBar
            ab?.setDisplayHomeAsUpEnabled(true)
        }
        // Missing extras end the screen immediately, before the layout is wired.
        val bundle = intent.extras
        if (bundle == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // The card is kept only if the extra is a TorsaVel. Anything else leaves card null without
        // stopping the screen, unlike the voucher below.
        val cardExtra = bundle[EXTRA_CARD]
        card = if (cardExtra is TorsaVel) cardExtra else null

        val couponExtra = bundle[EXTRA_COUPON]
        coupon = if (couponExtra is Voucher) couponExtra else null

        // Without a voucher there is no balance to check against, so the screen finishes here.
        if (coupon == null) {
            Toast.makeText(
                applicationContext,
                "Coupon Balance Object NULL",
                Toast.LENGTH_SHORT
            ).show()
            finish()
            return
        }
        progressDialog = ProgressDialog(this)
        progressDialog!!.setMessage("Please Wait")
        if (progressDialog != null) {
            progressDialog!!.setCancelable(false)
        }

        (findViewById(ViewIds.editTextAmount) as TextInputEditText?)!!.addTextChangedListener(
            AmountTextWatcher(
                findViewById(ViewIds.editTextAmount) as TextInputEditText?
            )
        )
        (findViewById(ViewIds.imageViewScanBarcode) as ImageView?)!!.setOnClickListener(this)
        (findViewById(ViewIds.buttonTransfer) as Button?)!!.setOnClickListener(this)

        // Shows the balance that the amount check in onClick compares against.
        val balanceTextView = findViewById(ViewIds.textViewBalance) as TextView?
        balanceTextView!!.text = coupon?.formatBalance()

        (findViewById(ViewIds.buttonForgotPin) as Button?)!!.setOnClickListener { view ->
            val intent =
                ForgotPinActivity.createIntent(
                    EzeelinkApplication.getInstance(),
                    card?.cardNumber
                )
            // Opens the forgot-PIN screen for the card's number, which is null when card is null,
            // using CardPinMigrationActivity.requestCode.
            startActivityForResult(intent, CardPinMigrationActivity.requestCode)
        }
    }

    companion object IntentFactory {
        private const val EXTRA_CARD = "coupontransferactivity.torsavel"
        private const val EXTRA_COUPON = "coupontransferactivity.coupon"

        /**
         * Stores both values under private keys, which onCreate reads back and type-checks.
         */
        fun createIntent(context: Context, card: TorsaVel?, coupon: Voucher?): Intent {
            return Intent(context, CouponsTransfer2Acitivity::class.java)
                .putExtra(EXTRA_CARD, card)
                .putExtra(EXTRA_COUPON, coupon)
        }
    }
}
