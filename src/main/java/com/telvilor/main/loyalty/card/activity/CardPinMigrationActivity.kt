/*
 * Lets the user change a card's PIN. onCreate reads the card number from the intent and shows it.
 * The confirm button checks the current, new and repeated PIN fields, then sends a migration
 * request through a ResponseCallback. PinMigrationCallback drives a non-cancelable progress
 * dialog, offers a retry on error, and on success opens a success screen for a result. An OK
 * result from that screen, or from the PIN request screen, closes this activity with RESULT_OK for
 * its caller, since both are started under requestCode.
 */
package com.telvilor.main.loyalty.card.activity

import app.util.showDialogStyleA
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.loyalty.ForgotPinActivity
import com.telvilor.main.loyalty.card.model.TorsaVel
import com.telvilor.main.model.ErrorMessage
import com.google.gson.JsonObject
import me.philio.pinentry.PinEntryView
import app.network3.ApiClient
import app.network3.ResponseCallback
import app.di3.ViewIds

class CardPinMigrationActivity : BaseActivity2(), View.OnClickListener {

    /**
     * Null when the intent carries no such extra. It is still shown and passed to changePinRequest
     * as it is.
     */
    private var cardNumber: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_card_pin_migration)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val bundle = intent.extras
        if (bundle == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // The key must match the one createIntent writes.
        cardNumber = bundle.getString("CardPinMigrationActivity.ez.cardNumber")

        findViewById<TextView>(ViewIds.cardNumberText).text = cardNumber
        findViewById<TextView>(ViewIds.textViewYa).setOnClickListener(this)
        findViewById<Button>(ViewIds.buttonConfirm).setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the PIN request screen and the success screen are started with requestCode, so an
        // OK from either one ends this screen and reports OK upward.
        if (resultCode == RESULT_OK && requestCode == CardPinMigrationActivity.requestCode) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.textViewYa -> startActivityForResult(
                    ForgotPinActivity.createIntent(EzeelinkApplication.getInstance(), cardNumber),
                    CardPinMigrationActivity.requestCode
            )
            R.id.buttonConfirm -> {
                // The trim drops every character at or below space, including control characters,
                // before the length checks run.
                val currentPin = findViewById<PinEntryView>(ViewIds.pinCurrent)!!.text.toString().trim { it <= ' ' }

                // The current PIN needs at least 4 characters and the new PIN at least 6. For
                // example, a 5-character new PIN stops at the next check with a toast, and no
                // request is sent.
                if (currentPin.length < 4) {
                    Toast.makeText(applicationContext, "Pin Anda kurang dari 4 digit", Toast.LENGTH_SHORT).show()
                    return
                }

                val newPin = findViewById<PinEntryView>(ViewIds.pinNew).text.toString().trim { it <= ' ' }

                if (newPin.length < 6) {
                    Toast.makeText(applicationContext, "Pin Baru Anda kurang dari 6 digit", Toast.LENGTH_SHORT).show()
                    return
                }

                val validatePin = findViewById<PinEntryView>(ViewIds.pinConfirm).text.toString().trim { it <= ' ' }

                // The comparison ignores case, so entries that differ only in letter case count as
                // equal.
                if (!newPin.equals(validatePin, ignoreCase = true)) {
                    Toast.makeText(applicationContext, "Pin tidak sama", Toast.LENGTH_SHORT).show()
                    return
                }

                // Non-cancelable, so the user cannot dismiss it while the request runs.
                // PinMigrationCallback dismisses it in each end state.
                val progressDialog = ProgressDialog(this)
                progressDialog.setCancelable(false)
                progressDialog.setMessage("Mohon Tunggu")

                // Both the call and the listener must be set before reload starts the request.
                val requestCallback = ResponseCallback<JsonObject>()
                val call = ApiClient.getLongPaymentService().migrationPin(TorsaVel.FACTORY.changePinRequest(cardNumber, currentPin, newPin))
                requestCallback.setCall(call)
                // The callback receives its own ResponseCallback so that the error dialog's retry
                // can reload the same call.
                requestCallback.setListener(PinMigrationCallback(progressDialog, this, requestCallback))
                requestCallback.reload()
            }
        }
    }

    /**
     * Shows the dialog on start, and dismisses it on error, on success and on cancel.
     */
    internal class PinMigrationCallback(private val dialog: ProgressDialog, private val activity: CardPinMigrationActivity, private val call: ResponseCallback<JsonObject>) : ResponseCallback.ResultListener<JsonObject> {

        override fun onStart() {
            dialog.show()
        }

        override fun onError(errorMessage: ErrorMessage) {
            dialog.dismiss()
            activity.sendFailedClickEventGA(R.string.ga_ubah_pin)
            activity.showDialogStyleA("Gagal", errorMessage.message)
                    .setPositiveButton("ulang") { call.reload() }
                    .setNegativeButton("tutup")
                    .show()
        }

        override fun onSuccess(result: JsonObject, errorId: String, integer: Int?) {
            dialog.dismiss()
            activity.sendSuccessClickEventGA(R.string.ga_ubah_pin)
            // The success screen is started under requestCode, so its OK result reaches
            // onActivityResult above and closes this screen.
            activity.startActivityForResult(SuccessPinMigrationActivity.createIntent(activity.applicationContext), CardPinMigrationActivity.requestCode)
        }

        override fun onCanceled() {
            dialog.dismiss()
        }
    }

    companion object {

        /**
         * CardPinActivity uses this same code when it starts the PIN request screen.
         */
        val requestCode = 572

        fun createIntent(context: Context, cardNumber: String?): Intent {
            val intent = Intent(context, CardPinMigrationActivity::class.java)
            intent.putExtra("CardPinMigrationActivity.ez.cardNumber", cardNumber)
            return intent
        }
    }

}
