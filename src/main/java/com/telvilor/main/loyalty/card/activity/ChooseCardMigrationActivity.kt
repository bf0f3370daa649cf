/*
 * Lets the user choose one of the cards passed in through the intent and migrate it. createIntent
 * packs the card list, a card number and two flags into extras, and onCreate reads them back into
 * fields and the adapter. Selecting a card records its number as cardId. The flags then decide
 * whether a PIN is asked for, a PIN-migration prompt is shown, or migration starts straight away.
 * A successful migration opens SuccessAddCardActivity for a result. An OK result from it is passed
 * back to this screen's caller.
 */
package com.telvilor.main.loyalty.card.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cards.MigrationCardAdapter
import app.di3.ViewIds
import app.dialog6.PinEntryDialog
import app.dialog6.PinMigrationDialog
import app.network3.ApiCallback
import app.network3.ApiClient
import app.util.applyErrorStyle
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.loyalty.card.model.TorsaVel
import com.google.android.material.snackbar.Snackbar

class ChooseCardMigrationActivity : BaseActivity2(), MigrationCardAdapter.OnMigrationCardSelectedListener {

	companion object {
		private const val KEY_EZCARDS = "ChooseCardMigrationActivity.ezcards"
		private const val KEY_IS_ACTIVE_CARD = "ChooseCardMigrationActivity.isactivecard"
		private const val KEY_IS_SIX_PIN = "ChooseCardMigrationActivity.issixpin"
		private const val KEY_CARD_NUMBER = "ChooseCardMigrationActivity.cardnumber"

		/**
		 * isSixPin is nullable. Because Bundle.getBoolean falls back to false, a null here is read
		 * in onCreate as false.
		 */
		fun createIntent(context: Context, ezCards: ArrayList<TorsaVel>?, cardNumber: String?, isActiveCard: Boolean, isSixPin: Boolean?): Intent {
			val intent = Intent(context, ChooseCardMigrationActivity::class.java)
			intent.putExtra(KEY_EZCARDS, ezCards)
			intent.putExtra(KEY_CARD_NUMBER, cardNumber)
			intent.putExtra(KEY_IS_ACTIVE_CARD, isActiveCard)
			intent.putExtra(KEY_IS_SIX_PIN, isSixPin)
			return intent
		}
	}

	private var cardNumber: String? = null
	/**
	 * Set only by the PIN entry dialog. Migrations that skip that dialog send whatever it holds,
	 * null if no PIN was entered yet.
	 */
	private var pin: String? = null
	/**
	 * Updated on every selection, before the blocked check, so it always holds the last card
	 * tapped.
	 */
	private var cardId: String? = null
	private var isActiveCard: Boolean = false
	private var isSixPin: Boolean = false

	private var migrationDialog: PinMigrationDialog? = null

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// 2510 is the request code used when opening SuccessAddCardActivity
		if (resultCode == Activity.RESULT_OK && requestCode == 2510) {
			setResult(Activity.RESULT_OK, data)
			finish()
		}
	}

	override fun onBackPressed() {
		super.onBackPressed()
		sendCancelClickEventGA(R.string.ga_get_daily_bonus)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_choose_card_migration)
		val bundle = intent.extras
		if (bundle == null) {
			Toast.makeText(applicationContext, "Bundle Null", Toast.LENGTH_SHORT).show()
			finish()
			return
		}
		cardNumber = bundle.getString(KEY_CARD_NUMBER)
		var ezCards: ArrayList<TorsaVel>? = bundle.get(KEY_EZCARDS) as ArrayList<TorsaVel>?
		isActiveCard = bundle.getBoolean(KEY_IS_ACTIVE_CARD)
		// A missing flag reads as false, the same default the field starts with.
		isSixPin = bundle.getBoolean(KEY_IS_SIX_PIN)
		val adapter = MigrationCardAdapter()
		adapter.setOnCardSelectedListener(this)
		findViewById<RecyclerView>(ViewIds.historyList).setHasFixedSize(true)
		findViewById<RecyclerView>(ViewIds.historyList).layoutManager = LinearLayoutManager(this)
		findViewById<RecyclerView>(ViewIds.historyList).adapter = adapter
		findViewById<RecyclerView>(ViewIds.historyList).addItemDecoration(DividerItemDecoration(this, (findViewById<RecyclerView>(ViewIds.historyList).layoutManager as LinearLayoutManager).orientation))
		// The list comes from the intent unchanged. No network load happens on this screen.
		adapter.setCards(ezCards)
	}

	override fun onCardSelected(card: TorsaVel) {
		// Taken from the tapped card. The card number sent with the request comes from the intent
		// instead.
		cardId = card?.cardNumber
		if (card != null && card.isStatusCode101) {
			Snackbar.make(findViewById<View>(android.R.id.content), "Kartu Terblokir", Snackbar.LENGTH_LONG).applyErrorStyle().show()
			return
		}
		// Inactive card: migrate at once without a PIN. Active and not six-PIN: show the
		// PIN-migration prompt. Active and six-PIN: ask for the PIN, then migrate.
		if (isActiveCard) {
			if (!isSixPin) {
				showPinMigrationDialog()
			} else {
				val dialog : PinEntryDialog = PinEntryDialog(this)
						.setListener(object : PinEntryDialog.PinListener {
							override fun onPinEntered(pin: String) {
								// Stored in the field before startMigration runs, because
								// startMigration reads pin from the field.
								this@ChooseCardMigrationActivity.pin = pin
								startMigration()
							}
						})

				dialog.setOnShowListener {
					sendScreen(getString(R.string.ga_pin_kartu))
				}

				dialog.show()
			}
		} else {
			startMigration()
		}
	}

	private fun showPinMigrationDialog() {
		migrationDialog = PinMigrationDialog(this)
				.setListener(object : PinMigrationDialog.ConfirmListener {
					override fun onConfirm() {
						// Opens the PIN migration screen with the intent's card number. It uses
						// startActivity, so no result comes back here.
						startActivity(CardPinMigrationActivity.createIntent(applicationContext, cardNumber))
					}
				})
		migrationDialog?.show()
	}

	private fun startMigration() {
		val progressDialog = ProgressDialog(this)
		progressDialog.setMessage("Mohon Tunggu")
		// The dialog cannot be cancelled. It opens in onStart and closes in onFinish.
		progressDialog.setCancelable(false)
		// Builds the transfer from the intent's card number, the entered pin and the tapped
		// cardId. Success opens the result screen with request code 2510, and failure shows the
		// error in a snackbar.
		ApiCallback(ApiClient.getLongPaymentService().migrationCard(TorsaVel.FACTORY.transferRequest(cardNumber, pin, cardId)))
				.onStart {
					progressDialog?.show()
				}
				.onFinish {
					progressDialog?.dismiss()
				}
				.onSuccess { result, errorId, errorCode ->
					startActivityForResult(SuccessAddCardActivity.createIntent(applicationContext, result), 2510)
				}
				.onFailure { errorMessage ->
					Snackbar.make(findViewById<View>(android.R.id.content), errorMessage.toString(), Snackbar.LENGTH_LONG).applyErrorStyle().show()
				}
				?.execute()
	}
}
