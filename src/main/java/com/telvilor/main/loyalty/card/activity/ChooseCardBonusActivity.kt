/*
 * Lists the user's cards and claims a bonus onto the one they tap. onCreate reads a
 * CheckBonusAvailability from the intent extras and closes the screen at once if the extras or
 * that value is missing. It then sets up a ChooseCardAdapter in the list and loads the cards
 * through cardsLoader. A tap reaches onCardSelected, which builds a claim from that card and the
 * stored availability and sends it through bonusClaim. A successful claim shows the result dialog,
 * and closing that dialog returns RESULT_OK to the caller.
 */
package com.telvilor.main.loyalty.card.activity

import android.app.Activity
import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cards.ChooseCardAdapter
import app.di3.ViewIds
import app.dialog4.BonusPointDialog
import app.dialog4.CollectBonusDialog
import app.dialog4.ConfirmDialog2
import app.network3.ApiClient
import app.network3.ResponseCallback
import app.util.applyErrorStyle
import app.util.showDialogStyleA
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.loyalty.card.model.TorsaVel
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.model.reward.BonusPoint
import com.telvilor.main.model.reward.CheckBonusAvailability
import com.google.android.material.snackbar.Snackbar

class ChooseCardBonusActivity : BaseActivity2(), ChooseCardAdapter.OnCardSelectedListener {

	companion object {
		/**
		 * Extra key for the CheckBonusAvailability. onCreate casts the value directly, so the
		 * caller must store that type or leave it out.
		 */
		private const val KEY_CHECK_BONUS = "ChooseCardBonusActivity.checkbonus"
	}

	/**
	 * Kept as a field so the retry button in the error dialog can reload it and onDestroy can
	 * cancel it.
	 */
	private var cardsLoader: ResponseCallback<ArrayList<TorsaVel>>? = null
	private var adapter: ChooseCardAdapter? = null
	/**
	 * Set once in onCreate. If onCreate returns normally it is non-null, and every claim request
	 * is built from it.
	 */
	private var bonusAvailability: CheckBonusAvailability? = null
	/**
	 * Replaced on each card tap, so it holds only the most recent claim.
	 */
	private var bonusClaim: ResponseCallback<BonusPoint>? = null

	override fun onCardSelected(torsaVel: TorsaVel) {
		// Flagged cards get an error snackbar, and no claim request is sent for them.
		if (torsaVel.isStatusCode101) {
			Snackbar.make(findViewById<View>(android.R.id.content), "Kartu Terblokir", Snackbar.LENGTH_LONG).applyErrorStyle().show()
			return
		}
		// The listener's onStart shows this dialog. onSuccess, onError and onCanceled each dismiss
		// it, so it closes on every outcome.
		val collectDialog = CollectBonusDialog(this)
		bonusClaim = ResponseCallback(ApiClient.getLongUserService().issueBonusPoint(BonusPoint.createRequest(torsaVel, bonusAvailability)), object : ResponseCallback.ResultListener<BonusPoint> {
			override fun onSuccess(result: BonusPoint, errorId: String, errorCode: Int?) {
				collectDialog.dismiss()
				val dialog = BonusPointDialog(this@ChooseCardBonusActivity, result)
				// The result is set only when the points dialog is closed, so the caller gets
				// RESULT_OK after the user has seen it.
				dialog.setOnDismissListener {
					setResult(Activity.RESULT_OK)
					finish()
				}
				dialog.show()
			}

			override fun onError(errorMessage: ErrorMessage) {
				collectDialog.dismiss()
				// The error dialog cannot be cancelled and has empty handlers. Closing it leaves
				// the user on the list to pick a card again.
				ConfirmDialog2(this@ChooseCardBonusActivity, "Gagal", errorMessage.toString(), "tutup", "")
						.withCancelButton(false)
						.withOkButton(true)
						.withCancelable(false)
						.withListener(object : ConfirmDialog2.ConfirmDialogListener {
							override fun onOkClick() {

							}

							override fun onCancelClick() {

							}
						})
						.show()
			}

			override fun onCanceled() {
				collectDialog.dismiss()
			}

			override fun onStart() {
				collectDialog.show()
			}
		})
		// The request is only sent here, after the listener is in place.
		bonusClaim?.reload()
	}

	override fun onBackPressed() {
		super.onBackPressed()
		sendCancelClickEventGA(R.string.ga_get_daily_bonus)
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_choose_card_bonus)
		val bundle = intent.extras
		if (bundle == null) {
			Toast.makeText(applicationContext, "Bundle Null", Toast.LENGTH_SHORT).show()
			finish()
			return
		}
		// The value comes from the key the caller used. A missing value gives null and is handled
		// below.
		bonusAvailability = bundle.get(KEY_CHECK_BONUS) as CheckBonusAvailability?
		if (bonusAvailability == null) {
			Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
			finish()
			return
		}
		setScreenName(getString(R.string.ga_choose_card_to_input_points))
		adapter = ChooseCardAdapter()
		adapter?.setOnCardSelectedListener(this)
		findViewById<RecyclerView>(ViewIds.historyList).setHasFixedSize(true)
		findViewById<RecyclerView>(ViewIds.historyList).layoutManager = LinearLayoutManager(this)
		findViewById<RecyclerView>(ViewIds.historyList).adapter = adapter
		// The divider follows the layout manager's orientation, which is vertical for
		// LinearLayoutManager(this).
		findViewById<RecyclerView>(ViewIds.historyList).addItemDecoration(DividerItemDecoration(this, (findViewById<RecyclerView>(ViewIds.historyList).layoutManager as LinearLayoutManager).orientation))
		val progressDialog = ProgressDialog(this)
		progressDialog.setMessage("Mohon Tunggu")
		progressDialog.setCancelable(false)
		// Loads the card list using a request from emptyCardListRequest().
		val call = ApiClient.getPaymentService().getCardBalance(TorsaVel.FACTORY.emptyCardListRequest())
		cardsLoader = ResponseCallback(call)
		// The listener is attached before the reload() call below, so onStart runs and the
		// progress container appears.
		cardsLoader?.setListener(object : ResponseCallback.ResultListener<ArrayList<TorsaVel>> {
			override fun onStart() {
				findViewById<View>(ViewIds.progressContainer)?.visibility = View.VISIBLE
			}

			override fun onSuccess(result: ArrayList<TorsaVel>, errorId: String, errorCode: Int?) {
				findViewById<View>(ViewIds.progressContainer)?.visibility = View.GONE
				// The success event is sent even when the list comes back empty.
				sendSuccessClickEventGA(R.string.ga_get_daily_bonus)
				// An empty list gets a dialog whose button closes the screen. Otherwise the cards
				// go to the adapter.
				if (result.isEmpty())
					showDialogStyleA(this@ChooseCardBonusActivity, "Belum ada kartu", "Anda belum memiliki kartu. Silahkan daftarkan kartu fisik anda atau buat eCard terlebih dahulu", false)
							.setPositiveButton("tutup", null) {
								finish()
							}
							.show()
				else
					adapter?.setCards(result)
			}

			override fun onError(errorMessage: ErrorMessage) {
				findViewById<View>(ViewIds.progressContainer)?.visibility = View.GONE
				showDialogStyleA(this@ChooseCardBonusActivity, "Gagal", errorMessage.toString(), false)
						.setPositiveButton("ulang", null) {
							// Retry reuses the same loader and listener, so onStart shows progress
							// again.
							cardsLoader?.reload()
						}
						.setNegativeButton("tutup", null) {
							finish()
						}
						.show()
				// The failure event is sent after the dialog is shown.
				sendFailedClickEventGA(R.string.ga_get_daily_bonus)
			}

			override fun onCanceled() {
				findViewById<View>(ViewIds.progressContainer)?.visibility = View.GONE
			}
		})
		cardsLoader?.reload()
	}

	override fun onDestroy() {
		super.onDestroy()
		// Cancels the card list and claim requests if they are still running when the activity is destroyed.
		cardsLoader?.cancel()
		bonusClaim?.cancel()
	}

}
