/*
 * Takes the user's branelia PIN for a pulsa purchase and sends the order, with a separate path for
 * requesting a forgotten PIN. onCreate reads the product, phone number and cashback that newIntent
 * packed, draws one random requestId, wires both buttons and the PIN keypad, and caches the last
 * known location when both location permissions are granted. onClick checks the PIN length, then
 * sends the purchase and leaves the result to PinPurchaseResult with a progress dialog.
 * showForgotPinDialog collects a phone number and sends the forgot-PIN request through a
 * ResponseCallback whose listener runs its own progress dialog and retry.
 */
package com.telvilor.main.ppob.pulsa.activities

import android.Manifest
import com.telvilor.main.ppob.PinPurchaseResult
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.cashback4.CashbackInfo
import app.catalog.PpobManager
import app.catalog.UserManager2
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.branelia.dialog.BraneliaCustomDialog
import com.telvilor.main.branelia.dialog.PhoneNumberInputDialog
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.ppob.homeppob.model.Product
import com.telvilor.main.profile.model.Profile
import com.telvilor.main.ui.customview.EzKeyboardPin
import com.google.android.gms.location.FusedLocationProviderClient
import location.LocationHelper
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import app.dialog4.ConfirmDialog2
import app.util.applyErrorStyle
import app.network3.ApiClient
import app.network3.ResponseCallback
import zaldero.PaymentType
import app.di3.ViewIds
import java.util.UUID

/**
 * PIN entry for an branelia pulsa purchase. It also offers the forgot-PIN flow, which sends a
 * request to the entered phone number.
 */
class BraneliaPinConfirmationPulsaActivity : BaseActivity2(), View.OnClickListener {
    /**
     * Read from extras in onCreate. When it is null, the let in onClick is skipped and the
     * purchase call gets null instead of a request body.
     */
    private var product: Product? = null
    /**
     * Bundle.getString with a default yields "-" when the extra is missing or null, so this holds
     * a string once onCreate gets past the extras check.
     */
    private var phoneNumber: String? = null
    /**
     * Passed unchanged into the purchase request; newIntent lets callers leave it null.
     */
    private var cashback: CashbackInfo? = null
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Set only by the location success listener, and only with a non-null fix; otherwise it stays
     * null.
     */
    private var lastLocation: Location? = null
    /**
     * Drawn once per onCreate, so every purchase tap on the same screen instance sends the same
     * requestId.
     */
    private var requestId: String? = null
    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branelia_pin_confirmation_pulsa)
        val mBundle: Bundle? = getIntent().getExtras()
        // With no extras there is nothing to buy, so the screen closes before any view is wired.
        if (mBundle == null) {
            Toast.makeText(getApplicationContext(), "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // A nullable cast: a missing extra gives null, and an extra of another type throws
        // ClassCastException.
        product = mBundle.get(productKey) as Product?
        phoneNumber = mBundle.getString(phoneNumberKey, "-")
        val payment: PaymentType? = mBundle.get(paymentKey) as PaymentType?
        val ezeeBalance: Long = UserManager2.getBraneliaBalance()
        cashback = mBundle.get(cashbackKey) as CashbackInfo?
        requestId = UUID.randomUUID().toString()
        (findViewById<View>(ViewIds.buttonLanjutkan) as Button).setOnClickListener(this)
        (findViewById<View>(ViewIds.buttonLupaPin) as Button).setOnClickListener(this)
        // The keypad is given the PIN field, which is the same EditText that onClick later reads.
        val keyboardPin: EzKeyboardPin = findViewById(ViewIds.KEYBOARD_PIN)
        keyboardPin.editText = findViewById<EditText>(ViewIds.EDIT_PIN)
        fusedLocationClient = LocationHelper.getFusedLocationProviderClient(this)
        // Both fine and coarse permission are required; if either is missing, no lookup is made
        // and lastLocation stays null.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // The listener is tied to this activity. The location may be null when no fix is
            // cached, hence the check below.
            fusedLocationClient.lastLocation.addOnSuccessListener(this) { location ->
                if (location != null) {
                    lastLocation = location
                }
            }
        }
    }

    override fun onClick(view: View) {
        if (view.getId() == R.id.buttonLanjutkan) {
            val et: EditText = findViewById(ViewIds.EDIT_PIN)
            // The trim drops leading and trailing spaces and control characters, so " 123456 "
            // becomes "123456" before the length check.
            val pin: String = et.getText().toString().trim { it <= ' ' }
            // Only the length is checked: "12345" is refused and "1234567" is sent. The content is
            // not checked for digits.
            if (pin.length < 6) {
                applyErrorStyle(Snackbar.make(findViewById(android.R.id.content), "Input your PIN !!", Snackbar.LENGTH_SHORT))
                    .show()
                return
            }
            // Built here but not shown; it is handed to PinPurchaseResult together with this
            // activity.
            val dialog = ProgressDialog(this)
            dialog.setMessage("Mohon Tunggu")
            dialog.setCancelable(false)
            // The purchase runs under the progress dialog; a success hands RESULT_OK back to the
            // confirmation screen, a refusal shows the backend's message.
            ResponseCallback(ApiClient.getLongOrderService()
                .purchaseWithBranelia(
                    product?.id?.let { productId ->
                        PpobManager.buildPurchaseRequest(
                            productId,
                            pin,
                            phoneNumber,
                            cashback,
                            requestId
                        )
                    }
                ), PinPurchaseResult(this, dialog)).reload()
            // Stops the same tap from also being tested against the forgot-PIN button.
            return
        }
        if (view.getId() == R.id.buttonLupaPin) {
            showForgotPinDialog()
        }
    }

    /**
     * Each confirm in the phone dialog builds its own progress dialog and callback, so no state is
     * shared between attempts.
     */
    private fun showForgotPinDialog() {
        PhoneNumberInputDialog(this@BraneliaPinConfirmationPulsaActivity, "ok", "cancel").setShowCancel(true)
            .setShowOk(true).withCancelable(false)
            .setListener(object : PhoneNumberInputDialog.PhoneInputListener {
                override fun onConfirm(phoneNumber: String) {
                    val dialog: ProgressDialog = ProgressDialog(this@BraneliaPinConfirmationPulsaActivity)
                    dialog.setMessage("Mohon Tunggu")
                    dialog.setCancelable(false)
                    // Held in a local so the error dialog's retry can reload this exact call,
                    // built from the same phone number.
                    val sendPinCallback: ResponseCallback<JsonObject> = ResponseCallback()
                    sendPinCallback.setCall(
                        ApiClient.getAccountService()
                            .forgotPin(Profile.createMobileNumberBody(phoneNumber))
                    )
                    sendPinCallback.setListener(object : ResponseCallback.ResultListener<JsonObject> {
                        override fun onSuccess(
                            result: JsonObject,
                            errorId: String,
                            code: Int?
                        ) {
                            dialog.dismiss()
                            // A message-only dialog: the title, OK and cancel are hidden, and both
                            // listener methods do nothing.
                            BraneliaCustomDialog(
                                this@BraneliaPinConfirmationPulsaActivity,
                                null,
                                "Silahkan periksa kotak masuk email anda yang terdaftar \nuntuk akun ini untuk mengetahui Pin Branelia Anda",
                                "",
                                ""
                            ).withShowTitle(false).withShowOk(false)
                                .withShowCancel(false)
                                .withListener(object : BraneliaCustomDialog.OnCustomButtonListener {
                                    override fun onOkClick() {}
                                    override fun onCancelClick() {}
                                })
                                .show()
                        }

                        override fun onError(errorMessage: ErrorMessage) {
                            dialog.dismiss()
                            ConfirmDialog2(
                                this@BraneliaPinConfirmationPulsaActivity,
                                "Gagal",
                                errorMessage.toString(),
                                "ulang",
                                "tutup"
                            ).withCancelButton(true).withOkButton(true).withCancelable(false)
                                .withListener(object : ConfirmDialog2.ConfirmDialogListener {
                                    // Retry sending the PIN request
                                    override fun onOkClick() {
                                        sendPinCallback.reload()
                                    }

                                    override fun onCancelClick() {}
                                })
                                .show()
                        }

                        // The progress dialog appears here rather than before the call; onCanceled
                        // and both result paths dismiss it.
                        override fun onStart() {
                            dialog.show()
                        }

                        override fun onCanceled() {
                            dialog.dismiss()
                        }
                    })
                    // This is the first send; later sends come only from the retry button.
                    sendPinCallback.reload()
                }

                override fun onCancel() {}
            })
            .show()
    }

    /**
     * Extra keys are prefixed with the class name; newIntent writes them and onCreate reads them
     * back.
     */
    companion object {
        private const val productKey: String = "BraneliaPinConfirmationPulsaActivity.product"
        private const val phoneNumberKey: String = "BraneliaPinConfirmationPulsaActivity.phonenumber"
        private const val paymentKey: String = "BraneliaPinConfirmationPulsaActivity.payment"
        private const val cashbackKey: String = "BraneliaPinConfirmationPulsaActivity.cashback"

        /**
         * Builds the only Intent layout onCreate understands; all four values may be null.
         */
        fun newIntent(
            context: Context,
            product: Product?,
            phoneNumber: String?,
            payment: PaymentType?,
            cashback: CashbackInfo?
        ): Intent {
            val intent: Intent = Intent(
                context,
                BraneliaPinConfirmationPulsaActivity::class.java
            )
            intent.putExtra(productKey, product)
            intent.putExtra(phoneNumberKey, phoneNumber)
            intent.putExtra(paymentKey, payment)
            intent.putExtra(cashbackKey, cashback)
            return intent
        }
    }
}
