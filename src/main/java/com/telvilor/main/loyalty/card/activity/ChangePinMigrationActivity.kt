/*
 * Sets a new card PIN using a one-time code, taking the card number and code as string extras from
 * createIntent. Submit trims and checks the new PIN and its confirmation, then posts card_number,
 * kode_otp and new_pin as JSON. On success it opens SuccessPinMigrationActivity for a result under
 * requestCode. onActivityResult turns that screen's RESULT_OK into this screen's own RESULT_OK and
 * finishes, so the outcome passes back to whoever launched this one.
 */
package com.telvilor.main.loyalty.card.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import app.di3.ViewIds
import app.network3.ApiClient
import app.network3.ResponseCallback
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.model.SuccessMessage
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import me.philio.pinentry.PinEntryView

class ChangePinMigrationActivity : BaseActivity2() {

	private var cardNumber: String? = null
	private var otp: String? = null

	private var progressDialog: ProgressDialog? = null

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)

		// The companion name is spelled out because the requestCode parameter hides the companion
		// field of the same name; other codes or results are ignored.
		if (Activity.RESULT_OK == resultCode && ChangePinMigrationActivity.requestCode == requestCode) {
			setResult(Activity.RESULT_OK)
			finish()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_change_pin_migration)


		supportActionBar?.setDisplayHomeAsUpEnabled(true)

		val extras = intent.extras
		if (null == extras) {
			Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
			finish()
			return
		}

		// Either extra may come back null; nothing here stops a submit with a null card number or
		// code.
		cardNumber = extras.getString(cardNumberKey)
		otp = extras.getString(otpKey)

		findViewById<TextView>(ViewIds.cardNumberText).text = cardNumber


		findViewById<Button>(ViewIds.submitButton).setOnClickListener {
			submitPinChange(this, it)
		}
	}

	companion object {

		private val cardNumberKey = "changepinmigrationactivity.torsavel.number"
		private val otpKey = "changepinmigrationactivity.otp"

		private val pinMinLength = 6
		private val requestCode = 574

		fun createIntent(context: Context, cardNumber: String?, otp: String?): Intent {
			val result = Intent(context, ChangePinMigrationActivity::class.java)
			result.putExtra(cardNumberKey, cardNumber)
			result.putExtra(otpKey, otp)
			return result
		}

		private fun submitPinChange(migration: ChangePinMigrationActivity, view: View) {
			var pin = migration.findViewById<PinEntryView>(ViewIds.migrationPinEntry).text.toString()
			// Trim leading and trailing whitespace
			var start = 0
			var end = pin.length - 1
			var empty = true
			while (start <= end) {
				// Same trim as a code-32-or-below test, since ' ' compares by char code, and the
				// if/else does what continue does elsewhere: "  654321" gives "654321".
				if (pin[if (empty) start else end] <= ' ') {
					if (empty) {
						start++
					} else {
						end--
					}
				} else {
					if (empty) {
						empty = false
					} else {
						break
					}
				}
			}
			pin = pin.subSequence(start, end + 1).toString()
			// Only the new PIN is length-checked; the confirmation must then match it ignoring
			// case, which also requires the same length.
			if (pin.length < pinMinLength) {
				Toast.makeText(migration.applicationContext, "Pin Baru Anda kurang dari 6 digit", Toast.LENGTH_SHORT).show()
				return
			}

			var confPin = migration.findViewById<PinEntryView>(ViewIds.migrationConfirmPinEntry).text.toString()
			// Trim leading and trailing whitespace
			start = 0
			end = confPin.length - 1
			empty = true
			while (start <= end) {
				if (confPin[if (empty) start else end] <= ' ') {
					if (empty) {
						start++
					} else {
						end--
					}
				} else {
					if (empty) {
						empty = false
					} else {
						break
					}
				}
			}
			confPin = confPin.subSequence(start, end + 1).toString()

			if (!pin.equals(confPin, true)) {
				Toast.makeText(migration.applicationContext, "Pin tidak sama", Toast.LENGTH_SHORT).show()
				return
			}
			// A fresh non-cancellable dialog replaces the field on each submit; keeping it on the
			// activity lets the listener callbacks reach it.
			migration.progressDialog = ProgressDialog(migration)
			migration.progressDialog?.setMessage("Mohon Tunggu")
			migration.progressDialog?.setCancelable(false)

			val json = JsonObject()
			json.addProperty("card_number", migration.cardNumber)
			json.addProperty("kode_otp", migration.otp)
			json.addProperty("new_pin", pin)

			val call: ResponseCallback<SuccessMessage> = ResponseCallback(ApiClient.getLongPaymentService().changePinWithOtp(json))
			call.setListener(object: ResponseCallback.ResultListener<SuccessMessage>{
				override fun onStart() {
					migration.progressDialog?.show()

				}

				override fun onSuccess(result: SuccessMessage, errorId: String, reqId: Int?) {
					migration.progressDialog?.dismiss()

					migration.startActivityForResult(
							SuccessPinMigrationActivity.createIntent(
									migration.applicationContext),
							ChangePinMigrationActivity.requestCode)
				}

				// Errors only show a snackbar, so a retry means pressing submit again, which
				// builds a new dialog and call.
				override fun onError(errorMessage: ErrorMessage) {
					migration.progressDialog?.dismiss()
					Snackbar.make(migration.findViewById(android.R.id.content),
							errorMessage.toString(),
							Snackbar.LENGTH_SHORT).show()
				}

				override fun onCanceled() {
					migration.progressDialog?.dismiss()

				}
			})
			call.reload()
		}
	}
}
