/*
 * Changes a card's PIN in one request after checking three PIN fields on the screen. onCreate
 * reads the TorsaVel from the intent built by createIntent, so both must use the same extra key.
 * Only after that does it wire the submit button. submitPinChange sits in the companion object and
 * reaches the screen through its activity parameter, reading card at click time. It trims and
 * checks each field in turn, builds the request from the card number, current PIN and new PIN, and
 * lets a ResponseCallback drive the progress dialog and result dialogs through its listener.
 */
package com.telvilor.main.loyalty.card.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.Toast
import app.di3.ViewIds
import app.network3.ApiClient
import app.network3.ResponseCallback
import app.util.createProgressDialog
import app.util.showDialogStyleA
import app.util.showDialogStyleB
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.loyalty.card.model.TorsaVel
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.model.SuccessMessage
import me.philio.pinentry.PinEntryView

/**
 * Changes the PIN of the TorsaVel passed in by createIntent. The screen closes at once if that extra
 * is missing.
 */
class ChangeCardPinActivity : BaseActivity2() {

	/**
	 * Set once in onCreate; stays null only on a path that has already closed the screen.
	 */
	private var card: TorsaVel? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_change_card_pin)

		val bundle = intent.extras
		if (null == bundle) {
			Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
			finish()
			return
		}
		// A missing extra, or one that is not an TorsaVel, gives null here, so the screen closes
		// with a toast.
		card = bundle.get("changepinv2.torsavel") as? TorsaVel
		if (null == card) {
			Toast.makeText(applicationContext, "TorsaVel NULL", Toast.LENGTH_SHORT).show()
			finish()

			return
		}

		supportActionBar?.setDisplayHomeAsUpEnabled(true)

		// The listener is attached only after card is known to be non-null, so submitPinChange can
		// use it.
		findViewById<Button>(ViewIds.submitButton).setOnClickListener { submitPinChange(this, it) }
	}

	override fun onOptionsItemSelected(item: MenuItem): Boolean {
		if (item.itemId == android.R.id.home) {
			val key = R.string.ga_ubah_pin
			// Up navigation logs a cancel event before leaving, and the item is still passed to
			// super afterwards.
			sendCancelClickEventGA(key)

			onBackPressed()
		}
		return super.onOptionsItemSelected(item)
	}

	companion object {

		fun createIntent(context: Context, card: TorsaVel?): Intent {
			val result = Intent(context, ChangeCardPinActivity::class.java)
			result.putExtra("changepinv2.torsavel", card)
			return result
		}

		private fun submitPinChange(activity: ChangeCardPinActivity, view: View) {
			var pin = activity.findViewById<PinEntryView>(ViewIds.currentPinEntry).text.toString()
			// Trim leading and trailing whitespace
			var start = 0
			var end = pin.length - 1
			var empty = true
			// Any char with code 32 or less counts as whitespace. While empty is true the loop
			// moves start past leading whitespace; the first other char flips empty, then it moves
			// end back over trailing whitespace and stops at the next other char. For " 123456 "
			// start ends at 1 and end at 6, giving "123456"; an empty or all-blank field leaves
			// start past end, so the result is empty and fails the length check.
			while (start <= end) {
				if (pin[if (empty) start else end].code <= 32) {
					if (empty) {
						start++
						continue
					}
					end--
				}else {
					if (empty) {
						empty = false
					} else {
						break
					}
				}
			}
			pin = pin.subSequence(start, end + 1).toString()
			// Length is counted after trimming, so blanks never make up the six digits.
			if (pin.length < 6) {
				Toast.makeText(activity.applicationContext, "Pin Anda kurang dari 6 digit", Toast.LENGTH_SHORT).show()
				return
			}

			var newPin = activity.findViewById<PinEntryView>(ViewIds.newPinEntry).text.toString()
			// Trim leading and trailing whitespace
			start = 0
			end = newPin.length - 1
			empty = true
			while (start <= end) {
				if (newPin[if (empty) start else end].code <= 32) {
					if (empty) {
						start++
						continue
					}
					end--
				}else {
					if (empty) {
						empty = false
					} else {
						break
					}
				}
			}
			newPin = newPin.subSequence(start, end + 1).toString()
			if (newPin.length < 6) {
				Toast.makeText(activity.applicationContext, "Pin Baru Anda kurang dari 6 digit", Toast.LENGTH_SHORT).show()
				return
			}

			var confPin = activity.findViewById<PinEntryView>(ViewIds.confirmPinEntry).text.toString()
			// Trim leading and trailing whitespace
			start = 0
			end = confPin.length - 1
			empty = true
			while (start <= end) {
				if (confPin[if (empty) start else end].code <= 32) {
					if (empty) {
						start++
						continue
					}
					end--
				}else {
					if (empty) {
						empty = false
					} else {
						break
					}
				}
			}
			confPin = confPin.subSequence(start, end + 1).toString()

			// The comparison ignores case, and such an equality needs equal lengths, so the
			// confirmation needs no length check of its own.
			if (!newPin.equals(confPin, true)) {
				Toast.makeText(activity.applicationContext, "Pin tidak sama", Toast.LENGTH_SHORT).show()
				return
			}

			val dialog = activity.createProgressDialog(message = "Mohon Tunggu")
			val call: ResponseCallback<SuccessMessage> = ResponseCallback()
			// The request carries both the current and the new PIN, not the confirmation.
			call.setCall(ApiClient.getLongPaymentService().changePin(TorsaVel.FACTORY.changePinRequest(activity.card?.cardNumber, pin, newPin)))
			call.setListener(object: ResponseCallback.ResultListener<SuccessMessage> {
				override fun onCanceled() {
					dialog.dismiss()
				}

				override fun onStart() {
					dialog.show()
				}

				override fun onSuccess(result: SuccessMessage, errorId: String, reqId: Int?) {
					dialog.dismiss()

					val key = R.string.ga_ubah_pin
					activity.sendSuccessClickEventGA(key)

					activity.showDialogStyleB("Berhasil", "Ganti Pin kartu berhasil")
							.setPositiveButton("tutup") { activity.finish() }
							.show()
				}

				override fun onError(errorMessage: ErrorMessage) {
					dialog.dismiss()

					val key = R.string.ga_ubah_pin
					activity.sendFailedClickEventGA(key)

					// Retry reissues the same call through reload, with the listener set here
					// still attached.
					activity.showDialogStyleA("Gagal", errorMessage.toString())
							.setPositiveButton("Ulang") { call.reload() }
							.setNegativeButton("Batal")
							.show()
				}
			})
			// setCall and setListener must both run before this reload, which starts the request.
			call.reload()
		}
	}

}
