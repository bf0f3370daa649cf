/*
 * Lets the user pick one of their cards from a list fetched in onCreate, routing each pick by card
 * state. ChooseCardAdapter calls back into onCardSelected. A blocked card only gets a snackbar, a
 * card needing PIN migration opens a dialog leading to CardPinMigrationActivity, and any other
 * card is checked against minPoint. The list request is kept in call so the error snackbar's
 * retry, a successful return from migration and onDestroy can all reach it.
 */
package com.telvilor.main.loyalty.card.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cards.ChooseCardAdapter
import app.di3.ViewIds
import app.dialog6.PinMigrationDialog
import app.network3.ApiClient
import app.network3.ResponseCallback
import app.util.applyErrorStyle
import app.util.showDialogStyleA
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.loyalty.card.model.TorsaVel
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.model.Point
import com.google.android.material.snackbar.Snackbar

/**
 * Lists the user's cards and returns the chosen one under TORSAVEL_KEY with RESULT_OK, but only if
 * its balance in program pgmId covers minPoint.
 */
class ChooseCardActivity : BaseActivity2(), ChooseCardAdapter.OnCardSelectedListener {

	/**
	 * Overwritten from PGM_ID_KEY in onCreate before the adapter is built with it, so that order
	 * must hold.
	 */
	private var pgmId = Point.EZEEPOINT_PGM_ID_NUMBER

	private var adapter: ChooseCardAdapter? = null
	/**
	 * With the default 0, any non-negative balance passes.
	 */
	private var minPoint: Long = 0
	private var dialog: PinMigrationDialog? = null
	var call: ResponseCallback<ArrayList<TorsaVel>>? = null

	override fun onCardSelected(torsaVel: TorsaVel) {

		// Null when the card holds no point in program pgmId; the else branch then does nothing
		// and shows no message.
		val point = torsaVel.findPointById(pgmId)

		// Blocked status is checked first, so a blocked card never reaches migration or the
		// balance check.
		if (torsaVel.isStatusCode101) {
			Snackbar.make(findViewById(android.R.id.content),
					"Kartu Terblokir",
					Snackbar.LENGTH_LONG)
					.applyErrorStyle()
					.show()
		}  else if (!torsaVel.is6Pin && torsaVel.isStatusCode100) {

			// Confirming starts migration for a result, which onActivityResult handles.
			dialog = PinMigrationDialog(this).setListener(object : PinMigrationDialog.ConfirmListener {
				override fun onConfirm() {
					startActivityForResult(
							CardPinMigrationActivity.createIntent(
									applicationContext, torsaVel.cardNumber),
							CardPinMigrationActivity.requestCode)
				}
			})
			dialog?.show()
		} else {
			val balance = point?.balance
			if (null != balance) {
				// Example: minPoint 500 with balance 300 shows the "Point Tidak Cukup" dialog and
				// logs a failure; a balance of 500 or more returns the card.
				if (minPoint <= balance.toLong()) {
					val result = Intent()
					result.putExtra(ChooseCardActivity.TORSAVEL_KEY, torsaVel)
					setResult(Activity.RESULT_OK, result)
					finish()

					// finish() only schedules closing, so the success event is still sent.
					var key = getString(R.string.ga_redeem_card) + "/" + torsaVel.merchantName
					sendSuccessClickEventGA(key)
				} else {
					showDialogStyleA("Gagal", "Point Tidak Cukup")
							.setPositiveButton("tutup")
							.show()

					var key = getString(R.string.ga_redeem_card) + "/" + torsaVel.merchantName
					sendFailedClickEventGA(key)
				}
			}
		}
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)

		// Any RESULT_OK, whatever the request code, fetches the list again so the cards' state is
		// read anew.
		if (Activity.RESULT_OK == resultCode) {

			call?.reload()
		}
	}

	override fun onBackPressed() {
		super.onBackPressed()

		val key = getString(R.string.ga_redeem_card)
		sendCancelClickEventGA(key)
	}


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_choose_card)

		val screenName = getString(R.string.ga_choose_card_to_redeem)
		setScreenName(screenName)

		val extras = intent.extras
		if (extras != null) {
			minPoint = extras.getLong(ChooseCardActivity.MIN_POINT_KEY, 0)
			pgmId = extras.getLong(ChooseCardActivity.PGM_ID_KEY, Point.EZEEPOINT_PGM_ID_NUMBER)
		}


		supportActionBar?.setDisplayHomeAsUpEnabled(true)

		adapter = ChooseCardAdapter(pgmId)
		adapter?.setOnCardSelectedListener(this)

		findViewById<RecyclerView>(ViewIds.historyList).setHasFixedSize(false)
		findViewById<RecyclerView>(ViewIds.historyList).adapter = adapter
		// The cast needs the list's layout manager to already be a LinearLayoutManager set by the
		// layout; a null or other type throws here.
		findViewById<RecyclerView>(ViewIds.historyList).addItemDecoration(DividerItemDecoration(
				findViewById<RecyclerView>(ViewIds.historyList).context,
				(findViewById<RecyclerView>(ViewIds.historyList).layoutManager as LinearLayoutManager).orientation))

		val req = ApiClient.getPaymentService().getCardBalance(TorsaVel.FACTORY.emptyCardListRequest())

		val result = object : ResponseCallback.ResultListener<ArrayList<TorsaVel>> {
			override fun onCanceled() {
				findViewById<View>(ViewIds.progressView).visibility = View.GONE
			}

			override fun onStart() {
				findViewById<View>(ViewIds.progressView).visibility = View.VISIBLE
				findViewById<TextView>(ViewIds.emptyText).visibility = View.GONE
			}

			override fun onSuccess(result: ArrayList<TorsaVel>, errorId: String, reqId: Int?) {
				findViewById<View>(ViewIds.progressView).visibility = View.GONE
				adapter?.setCards(result)

				findViewById<TextView>(ViewIds.emptyText).visibility = if (result.isEmpty()) View.VISIBLE else View.GONE
			}

			override fun onError(errorMessage: ErrorMessage) {
				findViewById<View>(ViewIds.progressView).visibility = View.GONE

				// The indefinite snackbar stays until dismissed or until its retry reloads through
				// the same call.
				Snackbar.make(findViewById(android.R.id.content),
						errorMessage.toString(),
						Snackbar.LENGTH_INDEFINITE).setAction("Ulang") {
							call?.reload()
						}.applyErrorStyle().show()

			}
		}
		// call is assigned before the first reload, and the retry lambda reads the field when
		// tapped.
		call = ResponseCallback(req, result)
		call?.reload()
	}

	override fun onDestroy() {
		super.onDestroy()
		// Stops the pending list request when the screen is destroyed.
		call?.cancel()
	}

	companion object {
		const val TORSAVEL_KEY = "SelectCardV2Activity.torsavel"
		const val MIN_POINT_KEY = "choosecardactivity.min.point"
		const val PGM_ID_KEY = "choosecardactivity.pgm.id"
	}

}
