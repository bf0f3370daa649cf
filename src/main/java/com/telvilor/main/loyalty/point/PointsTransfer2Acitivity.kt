/*
 * Checks the typed phone number and amount against the balance of the Point passed in the intent,
 * then looks the receiver up through the user service. The lookup answer goes to
 * PhoneLookupHandler together with the amount and phone, and failures go to ErrorHandler. One
 * progress dialog is shared by the start, success and error handlers. The Point extra is required,
 * so without it the screen closes before any view is bound.
 */
package com.telvilor.main.loyalty.point

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import app.di3.ViewIds
import app.network3.ApiClient
import app.network3.toLogoutAware
import app.util.createProgressDialog
import app.util.hideKeyboard
import com.google.android.material.textfield.TextInputEditText
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.dranoto.model.ProfileByPhone
import com.telvilor.main.model.Point

/**
 * Sends points of one program to another member, found by mobile phone number: the number, the
 * amount and a note are typed, the receiver is looked up (Customer/GetProfileByPhone), and after
 * the confirmation the points go (Card/TransferEzeepoints). Finishes with RESULT_OK after a
 * transfer.
 */
class PointsTransfer2Acitivity : BaseActivity2(), View.OnClickListener {

    /**
     * Public to read but set only in onCreate; the transfer checks compare against its balance.
     */
    var selectedPoint: Point? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_points_transfer2)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A missing extra, or an intent with no extras, gives null here and leads to the early
        // finish below.
        selectedPoint = intent.extras?.get(EXTRA_POINT) as Point?
        if (selectedPoint == null) {
            Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
            finish()
            // The return keeps onCreate from binding views on a screen that is already finishing.
            return
        }
        // The balance text and the program name, with one space between them.
        findViewById<TextView>(ViewIds.textViewBalance).text = "${selectedPoint?.balanceInString} ${selectedPoint?.name}"
        findViewById<Button>(ViewIds.buttonTransfer).setOnClickListener(this)
    }

    /**
     * Only the transfer button is registered, so v is not inspected.
     */
    override fun onClick(v: View?) {
        hideKeyboard()
        val phoneInput = findViewById<TextInputEditText>(ViewIds.editTextPhoneNumber)
        val amountInput = findViewById<TextInputEditText>(ViewIds.editTextAmount)
        // Trimming makes an input of only spaces count as empty.
        val phone = phoneInput.text.toString().trim()
        // Digits only: "1.500" is read as 1500.
        val amount = amountInput.text.toString().filter { it.isDigit() }.toIntOrNull() ?: 0
        // The checks run in this order and only the first failing field gets an error and focus;
        // the request starts only when all three pass.
        when {
            phone.isEmpty() -> {
                phoneInput.error = "Tidak boleh kosong"
                phoneInput.requestFocus()
            }
            // This also catches the cases where parsing fails: "abc" filters to "", toIntOrNull
            // gives null, so amount is 0. It also catches a digit run too long for Int, which
            // turns null and then 0.
            amount <= 0 -> {
                amountInput.error = "Jumlah poin harus diisi"
                amountInput.requestFocus()
            }
            // A missing balance counts as 0, so every amount is refused. With balance 1000, an
            // amount of 1500 fails here.
            amount > (selectedPoint?.balance ?: 0L) -> {
                amountInput.error = "Poin tidak cukup"
                amountInput.requestFocus()
            }
            else -> {
                val dialog = createProgressDialog(message = "Mohon Tunggu")
                // The phone alone forms the request body; nothing is sent until execute() runs the
                // chain.
                ApiClient.getUserService().getProfileByPhone(ProfileByPhone.createRequestBody(phone))
                    .toLogoutAware()
                    .onStart(ShowProgressAction(dialog))
                    .onSuccess(PhoneLookupHandler(dialog, this, amount, phone))
                    .onError(ErrorHandler(dialog, this))
                    .execute()
            }
        }
    }

    companion object {
        private const val EXTRA_POINT = "pointstransfer2activity.point"

        /**
         * A null point is accepted here; onCreate then shows the toast and finishes.
         */
        fun createIntent(context: Context, point: Point?): Intent {
            return Intent(context, PointsTransfer2Acitivity::class.java).putExtra(EXTRA_POINT, point)
        }

        /**
         * The same intent as createIntent, for callers that hold a non-null Point.
         */
        fun newIntent(context: Context, point: Point): Intent = createIntent(context, point)
    }
}
