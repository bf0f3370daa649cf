/*
 * Confirms a voucher purchase with a six-character wallet PIN, using the promo detail, cashback,
 * quantity and store that createIntent packs as extras. onCreate checks the extras, wires the two
 * buttons and the PIN keyboard, and stores the device's last location if both location permissions
 * are already granted. The continue button checks the PIN length and then calls purchase, which
 * sends the buy request and remembers it in vouchersRequest so onActivityResult can resend it. The
 * forgot-PIN button opens a phone dialog whose request reports back through VoucherRedeemCallback,
 * and RetryAction can resend it.
 */
package com.telvilor.main.dranoto.activities

import android.Manifest
import android.app.Activity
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
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.dranoto.model.DranoToHistory
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import com.telvilor.main.branelia.dialog.BraneliaCustomDialog
import com.telvilor.main.branelia.dialog.PhoneNumberInputDialog
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.profile.model.Profile
import com.telvilor.main.ui.customview.EzKeyboardPin
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import geo.LocationHelper
import app.di3.ViewIds
import app.network3.ApiClient
import app.network3.ResponseCallback
import outlet.model.Store
import app.util.createMessageDialog
import app.util.createProgressDialog
import app.util.withPositiveButton

class BraneliaPinConfirmationDranoToActivity : BaseActivity2(), View.OnClickListener {

    /**
     * Set only by updateLocation, and only with a non-null value; it stays null when either
     * location permission is missing.
     */
    private var location: Location? = null
    /**
     * Holds the last purchase request so onActivityResult can resend it on request code 712; it is
     * null until purchase has run.
     */
    private var vouchersRequest: ResponseCallback<ArrayList<DranoToHistory>>? = null

    companion object {
        /**
         * Stores the four arguments under keys prefixed with the class name, and onCreate and
         * purchase read them back by the same literal strings, so renaming a key here means
         * changing those reads too.
         */
        fun createIntent(
            context: Context,
            evoucherpromodetail: DranoToPromoDetail?,
            evouchercashback: CashbackInfo?,
            quantity: Long,
            redeemstore: Store?
        ): Intent {
            val intent =
                Intent(context, BraneliaPinConfirmationDranoToActivity::class.java).apply {
                    putExtra(
                        "BraneliaPinConfirmationDranoToActivity.evoucherpromodetail",
                        evoucherpromodetail
                    )
                    putExtra("BraneliaPinConfirmationDranoToActivity.evouchercashback", evouchercashback)
                    // Readers use getLong with a default of 1, so a missing quantity extra becomes
                    // 1, not 0.
                    putExtra("BraneliaPinConfirmationDranoToActivity.quantity", quantity)
                    putExtra("BraneliaPinConfirmationDranoToActivity.redeemstore", redeemstore)
                }
            return intent;
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branelia_pin_confirmation_dranoto)
        // With no extras at all the screen shows a toast and finishes, and the return skips the
        // rest of setup, so no listener is attached.
        val bundle = intent.extras ?: run {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // A wrong type gives null through as? rather than a crash; purchase reads these extras
        // again on its own and does not use these locals.
        val voucher = (bundle.get("BraneliaPinConfirmationDranoToActivity.evoucherpromodetail") as? DranoToPromoDetail)
        val quantity =
            bundle.getLong("BraneliaPinConfirmationDranoToActivity.quantity", 1L)
        val redeemstore =
            (bundle.get("BraneliaPinConfirmationDranoToActivity.redeemstore") as? Store)
        val cashback =
            (bundle.get("BraneliaPinConfirmationDranoToActivity.evouchercashback") as? CashbackInfo)

        // Both buttons share onClick, which picks the action by view id.
        findViewById<Button>(ViewIds.buttonLupaPin).setOnClickListener(this)
        findViewById<Button>(ViewIds.buttonLanjutkan).setOnClickListener(this)
        // Connects the PIN keyboard to the text field, so its key presses reach the field that
        // onClick reads.
        findViewById<EzKeyboardPin>(ViewIds.pinKeyboard).editText = findViewById(ViewIds.pinEditText)

        val client = LocationHelper.getLocationClient(this)
        // Both fine and coarse permissions must already be granted; none is requested here, so
        // with either one missing the lookup is skipped.
        if ((ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED)
        ) {
            // The success listener is tied to this activity, so the Tasks API removes it when the
            // activity stops.
            client.lastLocation
                .addOnSuccessListener(this) { location: Location? -> updateLocation(this, location) }
        }
    }
    /**
     * Passed as the click action of the failure dialog's retry button; it reloads the same
     * forgot-PIN request, which keeps its listener and so reuses this callback.
     */
    private class RetryAction(private val request: ResponseCallback<JsonObject>) : () -> Unit {
        override fun invoke() {
            retry()
        }

        private fun retry() {
            request.reload()
        }
    }
    /**
     * Listener for the forgot-PIN request: onStart shows the shared progress dialog, and success,
     * error and cancel each dismiss it.
     */
    private class VoucherRedeemCallback (
        private val dialog: ProgressDialog,
        private val activity: BraneliaPinConfirmationDranoToActivity,
        private val request: ResponseCallback<JsonObject>
    )  : ResponseCallback.ResultListener<JsonObject> {
        override fun onSuccess(
            result: JsonObject,
            errorId: String,
            status: Int?
        ) {
            dialog.dismiss()
            // Tells the user to look in their registered email for the PIN; the title and both
            // buttons are hidden, and both handlers are empty.
            BraneliaCustomDialog(
                activity,
                null,
                "Silahkan periksa kotak masuk email anda yang terdaftar \n" +
                        "untuk akun ini untuk mengetahui Pin Branelia Anda",
                "",
                ""
            ).withShowTitle(false).withShowOk(false).withShowCancel(false).withListener(object : BraneliaCustomDialog.OnCustomButtonListener {
                override fun onOkClick() {
                }

                override fun onCancelClick() {
                }

            }).show()
        }

        override fun onError(errorMessage: ErrorMessage) {
            dialog.dismiss()
            // Shows the error's string form, and the "ulang" button resends the request through
            // RetryAction.
            activity.createMessageDialog("Gagal", "$errorMessage")
                .withPositiveButton("ulang", onClick = RetryAction(request)).show()
        }

        override fun onStart() {
            dialog.show()
        }

        override fun onCanceled() {
            dialog.dismiss()
        }
    }
    private fun showPhoneDialog() {
        PhoneNumberInputDialog(this, "ok", "cancel")
            .setShowCancel(true)
            .setShowOk(true)
            .withCancelable(false)
            .setListener(object : PhoneNumberInputDialog.PhoneInputListener {
                override fun onConfirm(phoneNumber: String) {
                    val dialog = this@BraneliaPinConfirmationDranoToActivity.createProgressDialog(
                        message = "Mohon Tunggu"
                    )
                    // The request is created before its listener so VoucherRedeemCallback can keep
                    // it for retries; reload then sends it for the first time.
                    val request = ResponseCallback<JsonObject>()
                    request.setCall(ApiClient.getAccountService().forgotPin(Profile.createMobileNumberBody(phoneNumber)))

                    request.setListener(
                        VoucherRedeemCallback(dialog, this@BraneliaPinConfirmationDranoToActivity, request)
                    )
                    request.reload()
                }
                override fun onCancel() {
                }

            })
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result with request code 712 resends the last purchase; if no purchase has
        // run yet, the safe call does nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 712) {
            vouchersRequest?.reload()
        }
        // A canceled result from any request closes this screen. This check runs independently of
        // the reload check above.
        if (resultCode == Activity.RESULT_CANCELED) {
            finish()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.buttonLupaPin -> {
                showPhoneDialog()
            }

            R.id.buttonLanjutkan -> {
                val text = findViewById<EditText>(ViewIds.pinEditText).text.toString()
                // The trim removes leading and trailing spaces and control characters; for example
                // "12 34 " trims to "12 34", whose length is 5, so it is rejected. The untrimmed
                // text is what purchase receives.
                if (text.trim { it <= ' ' }.length < 6) {
                    Snackbar.make(
                        this.findViewById<View>(android.R.id.content),
                        "Input your PIN !!",
                        Snackbar.LENGTH_SHORT
                    ).show()
                } else {
                    // A new progress dialog is made for each tap, and the request's onStart shows
                    // it.
                    purchase(createProgressDialog(message = "Mohon Tunggu"), text)
                }
            }
        }
    }

    /**
     * Buys the voucher of the extras with the wallet and [pin]: a refusal (a wrong PIN, a short
     * balance) shows the backend's message; a purchase closes the payment screens with their OK and
     * opens its transaction detail.
     */
    private fun purchase(dialog: ProgressDialog, pin: String) {
        // If the extras are gone, the method returns quietly and the dialog is never shown.
        val bundle = intent.extras ?: return
        // Builds the redeem parameters from the PIN, the same four extras with the same defaults,
        // and a final null argument.
        val request = ResponseCallback<ArrayList<DranoToHistory>>(ApiClient.getLongProfileService().bulkBuyVoucherByBraneLia(
            DranoToPromoDetail.createRedeemParams(pin,
                bundle.get("BraneliaPinConfirmationDranoToActivity.evoucherpromodetail") as? DranoToPromoDetail,
                bundle.get("BraneliaPinConfirmationDranoToActivity.evouchercashback") as? CashbackInfo,
                bundle.getLong("BraneliaPinConfirmationDranoToActivity.quantity", 1L),
                bundle.get("BraneliaPinConfirmationDranoToActivity.redeemstore") as? Store, null)))
        request.setListener(object : ResponseCallback.ResultListener<ArrayList<DranoToHistory>> {
            override fun onStart() = dialog.show()
            override fun onCanceled() = dialog.dismiss()
            override fun onError(errorMessage: ErrorMessage) {
                dialog.dismiss()
                // Unlike the forgot-PIN flow, a failed purchase offers only a close button, so the
                // user must tap continue again.
                createMessageDialog("Gagal", "$errorMessage").withPositiveButton("tutup").show()
            }
            override fun onSuccess(result: ArrayList<DranoToHistory>, errorId: String, status: Int?) {
                dialog.dismiss()
                setResult(Activity.RESULT_OK, DranoToPromoDetailActivity.createResultIntent())
                // Opens the detail screen with the first history entry, so this path needs the
                // result list to hold at least one item.
                startActivity(DranoToHistoryActivity.createIntent(this@BraneliaPinConfirmationDranoToActivity, null, result[0], true))
                finish()
            }
        })
        // The request is stored before it is sent, so onActivityResult can resend the latest
        // purchase.
        vouchersRequest = request
        request.reload()
    }

    /**
     * Takes the activity as a parameter; a null location keeps whatever value was stored before.
     */
    private fun updateLocation(activity: BraneliaPinConfirmationDranoToActivity, location: Location?) {

        if (location != null) {
            activity.location = location
        }
    }
}
