/*
 * Shows a paged list of vouchers for one MCB id and lets the user buy, use or wishlist each one. A
 * single ResponseCallback held in `loader` fetches pages into DranoToPromoAdapter. Each successful
 * page prepares the call for the following page, which the endless-scroll listener then loads.
 * Swipe-to-refresh empties the adapter and restarts from page 0. Item taps come back through the
 * DranoToPromoListener methods. A positive result from the detail or payments screen also finishes
 * this screen with RESULT_OK.
 */
package com.telvilor.main.promocode.activities

import adapter.DranoToPromoAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.dranoto.activities.DranoToPaymentsActivity
import com.telvilor.main.dranoto.activities.DranoToPromoDetailActivity
import com.telvilor.main.dranoto.activities.DranoToPromoProductOptionActivity
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import com.telvilor.main.loyalty.card.activity.CreateFreeECardActivity
import com.telvilor.main.model.ErrorMessage
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import app.dialog6.PromoEcardDialog
import kotlinx.android.synthetic.main.activity_list_promo_for_you.*
import logging.Logger
import app.registration.repository.LoginRepository
import app.dialog4.JoinMembershipDialog
import app.network3.ApiClient
import app.network3.ResponseCallback
import org.koin.android.ext.android.inject
import outlet.model.Voucher
import app.di3.EndlessScrollListener
import app.util.createProgressDialog
import app.util.showDialog

class ListPromoForYouActivity : BaseActivity2(), DranoToPromoAdapter.DranoToPromoListener {
	private val viewModel by inject<LoginRepository>()
	private var adapter: DranoToPromoAdapter? = null
	/**
	 * Shared by the first load, the snackbar retry, the scroll listener and the refresh handler.
	 * Its call is swapped with setCall instead of building a new callback for each page.
	 */
	private var loader: ResponseCallback<ArrayList<Voucher>>? = null
	/**
	 * Stays true until the first success. It decides whether onStart shows emptyView or the
	 * progressBar.
	 */
	private var firstLoad: Boolean = true
	/**
	 * Read from the "MCBID" extra. Bundle.getLong yields 0 when the key is absent.
	 */
	private var mcbId: Long? = null

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// Both the payments screen and the detail screen are started with
		// DranoToPromoDetailActivity.requestCode, so a confirmed result from either lands here.
		// This screen then passes RESULT_OK on to its own caller and closes.
		if (resultCode == Activity.RESULT_OK &&
			requestCode == DranoToPromoDetailActivity.requestCode &&
			data != null &&
			data.getBooleanExtra(DranoToPromoDetailActivity.resultExtraKey, false)) {
			setResult(Activity.RESULT_OK, DranoToPromoDetailActivity.createResultIntent())
			finish()
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_list_promo_for_you)

		val bundle = intent.extras

		// Without extras there is no MCB id to query, so the method returns before any list or
		// request is set up.
		if (bundle == null) {
			Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
			finish()
			return
		}

		mcbId = bundle.getLong("MCBID")

		supportActionBar?.setDisplayHomeAsUpEnabled(true)

		adapter = DranoToPromoAdapter()
		adapter!!.setListener(this)

		historyList.setHasFixedSize(true)
		historyList.setLayoutManager(LinearLayoutManager(this))
		historyList.setAdapter(adapter)
		historyList.addItemDecoration(DividerItemDecoration(this, (historyList.getLayoutManager() as LinearLayoutManager).orientation))
		// The first request asks for page 0 of this MCB id. The listener below is reused for every
		// later page.
		loader = ResponseCallback(
			ApiClient.getUserService().getDranoToPromoListByPromoCode(
				Voucher.queryByMcb(mcbId, 0)),
			object : ResponseCallback.ResultListener<ArrayList<Voucher>> {
				override fun onError(errorMessage: ErrorMessage) {
					swipeRefresh?.setEnabled(true)
					emptyView?.setVisibility(View.GONE)
					progressBar?.setVisibility(View.GONE)
					contentLayout?.setVisibility(View.VISIBLE)
					val snackbar = Snackbar.make(findViewById(android.R.id.content), errorMessage.toString(), Snackbar.LENGTH_INDEFINITE)
					snackbar.setAction("Ulang", View.OnClickListener { loader?.reload() })
					snackbar.show()
				}

				// On the first load the content is hidden and emptyView stands in for the list. On
				// later loads the progressBar appears over the rows already shown.
				override fun onStart() {
					if (firstLoad) {
						contentLayout?.setVisibility(View.GONE)
						emptyView?.setVisibility(View.VISIBLE)
						progressBar?.setVisibility(View.GONE)
					} else {
						progressBar?.setVisibility(View.VISIBLE)
						emptyView?.setVisibility(View.GONE)
					}
					emptyText?.setVisibility(View.GONE)
					swipeRefresh?.setRefreshing(false)
					// Refresh stays disabled while a request runs. onSuccess, onError and onCanceled
					// turn it back on.
					swipeRefresh?.setEnabled(false)
				}

				override fun onSuccess(
					result: ArrayList<Voucher>,
					errorId: String,
					integer: Int?
				) {
					swipeRefresh?.setEnabled(true)
					contentLayout?.setVisibility(View.VISIBLE)
					firstLoad = false
					progressBar?.setVisibility(View.GONE)
					emptyView?.setVisibility(View.GONE)
					// addItems appends, so pages accumulate in the adapter. The empty text
					// therefore depends on the total row count, not on this page alone.
					adapter?.addItems(result)
					emptyText?.setVisibility(
						if (adapter?.itemCount == 0) View.VISIBLE else View.GONE
					)
					// The returned integer is used as the next page index. For example, a reply of
					// 2 prepares queryByMcb(mcbId, 2), while 0 leaves the current call unchanged.
					// A null reply prepares page 0 again.
					if (integer == null || integer != 0) {
						loader?.setCall(ApiClient.getUserService().getDranoToPromoListByPromoCode(
							Voucher.queryByMcb(
								mcbId, integer ?: 0
							)
						))
					}
				}

				override fun onCanceled() {
					swipeRefresh?.setEnabled(true)
					emptyView?.setVisibility(View.GONE)
					progressBar?.setVisibility(View.GONE)
				}

			}
		)
		// Runs the page-0 call, which fires onStart and then one of the outcome callbacks.
		loader!!.reload()

		historyList.addOnScrollListener(object : EndlessScrollListener(historyList.getLayoutManager() as LinearLayoutManager) {

			override fun onLoadMore(page: Int, totalItemCount: Int, view: RecyclerView) {
				Logger.log("onLoadMore")
				// Scrolling near the end only loads more when the loader reports another page.
				// This keeps repeated onLoadMore events from firing extra requests.
				if (loader?.hasNextPage() == true) {
					loader?.loadNext()
				}
			}
		})

		swipeRefresh.setOnRefreshListener {
			// The list must be cleared first because onSuccess appends. The call is reset to page
			// 0 because it may still point at a later page.
			adapter?.setItems(ArrayList<Voucher>())
			loader?.setCall(ApiClient.getUserService().getDranoToPromoListByPromoCode(Voucher.queryByMcb(mcbId, 0)))
			loader?.reload()
		}
	}

	override fun onDetailRequested(dranoToPromo: Voucher) {
		// Without a profile the user is sent to login. The block passed along calls this method
		// again with the same voucher.
		if (!viewModel.hasProfile()) {
			goToLoginPage {
				onDetailRequested(dranoToPromo)
			}
			return
		}

		// When the voucher is not eligible, purchaseDesc is shown as the reason. If purchaseDesc
		// is null, nothing is shown and nothing is bought.
		if (!dranoToPromo.isPurchaseEligible) {
			val snackbar =
				dranoToPromo.purchaseDesc?.let { Snackbar.make(findViewById(android.R.id.content), it, Snackbar.LENGTH_SHORT) }
			snackbar?.show()
			return
		}

		// Only the positive button fetches the voucher detail; the negative button just dismisses
		// the dialog.
		showDialog(message = "Apakah Anda yakin ingin membeli ${dranoToPromo.name}?").setPositiveButton(
			"Beli"
		) {
			val progressDialog = createProgressDialog(message = "Mohon Tunggu")

			ResponseCallback(
				ApiClient.getUserService()
					.getDranoToPromoDetail(DranoToPromoDetail.createDranotoIdParams(dranoToPromo.id)),
				object : ResponseCallback.ResultListener<DranoToPromoDetail> {
					override fun onError(errorMessage: ErrorMessage) {
						progressDialog.dismiss()
						Toast.makeText(
							EzeelinkApplication.getInstance(),
							errorMessage.toString(),
							Toast.LENGTH_SHORT
						).show()
					}

					override fun onStart() {
						progressDialog.show()
					}

					override fun onSuccess(
						dranoToPromoDetail: DranoToPromoDetail,
						errorId: String,
						integer: Int?
					) {
						progressDialog.dismiss()
						// Only an explicit false for isUserJoined opens the join dialog. A null
						// outlet or null flag falls through to the payments branch. If the outlet
						// is null here, no dialog is created.
						if (dranoToPromoDetail.isClosedLoop && dranoToPromoDetail.outlet?.isUserJoined == false) {
							var eCardDialog: JoinMembershipDialog? =
								dranoToPromoDetail.outlet?.let {
									JoinMembershipDialog(this@ListPromoForYouActivity, it)
								}

							eCardDialog
								?.setListener(object : JoinMembershipDialog.JoinConfirmListener {
									override fun onConfirm() {
										val useFreeEcard =
											dranoToPromoDetail.outlet?.isFreeEcard == true
										// A free e-card opens the e-card creation screen under
										// DranoToPromoProductOptionActivity.requestCode.
										// onActivityResult does not match that code, so its result
										// does not close this screen.
										if (useFreeEcard) {
											val createEcardUIntent =
												CreateFreeECardActivity.createIntent(
													applicationContext,
													dranoToPromoDetail.outlet?.defaultProgramEcard,
													true
												)
											startActivityForResult(
												createEcardUIntent,
												DranoToPromoProductOptionActivity.requestCode
											)
										} else {
											PromoEcardDialog(
												this@ListPromoForYouActivity,
												dranoToPromoDetail.outlet
											).show()
										}
									}
								})?.show()
						} else {
							// This uses DranoToPromoDetailActivity.requestCode so that
							// onActivityResult can forward a confirmed payment.
							startActivityForResult(
								DranoToPaymentsActivity.createIntent(
									applicationContext,
									dranoToPromoDetail
								),
								DranoToPromoDetailActivity.requestCode
							)

							// The analytics event is sent only when the payments screen is opened,
							// not for the membership path.
							sendSuccessClickEventGA(getString(R.string.ga_beli_promo) + "/" + dranoToPromo.name)
						}
					}

					override fun onCanceled() {
						progressDialog.dismiss()
					}
				}
			).reload()
		}.setNegativeButton("Batal").show()
	}

	/**
	 * Shares the request code with the payments launch, so a positive result from the detail
	 * screen also finishes this list.
	 */
	override fun onUseRequested(dranoToPromo: Voucher) {
		startActivityForResult(
			DranoToPromoDetailActivity.createIntent(applicationContext, dranoToPromo.id),
			DranoToPromoDetailActivity.requestCode
		)
	}

	override fun onToggleRequested(dranoToPromo: Voucher, view: LottieAnimationView?) {
		val progressDialog = createProgressDialog(message = "Mohon Tunggu")
		// This local `loader` shadows the field. It is a one-off callback for the wishlist update
		// and does not affect list paging.
		ResponseCallback<JsonObject>(
			ApiClient.getUserService().updateDranoToWishlist(
				Voucher.queryWishlist(
					dranoToPromo.id
				)
			)
		).also { loader ->
			loader.setListener(object : ResponseCallback.ResultListener<JsonObject> {
				override fun onError(errorMessage: ErrorMessage) {
					progressDialog.dismiss()
					val snackbar = Snackbar.make(findViewById(android.R.id.content), errorMessage.toString(), Snackbar.LENGTH_SHORT);
					snackbar.show()
				}

				override fun onStart() {
					progressDialog.show()
				}

				override fun onSuccess(
					result: JsonObject,
					errorId: String,
					integer: Int?
				) {
					progressDialog.dismiss()
					// The heart toggles only after the server accepts the change. On error or
					// cancel the adapter state is left as it was.
					adapter?.toggleSelected(dranoToPromo, view)
				}

				override fun onCanceled() {
					progressDialog.dismiss()
				}
			})
			loader.reload()
		}
	}

	companion object Launcher {
		fun createIntent(context: Context, mcbId: Long?): Intent {
			return Intent(context, ListPromoForYouActivity::class.java).apply {
				// Writes the extra under the same "MCBID" key that onCreate reads.
				putExtra("MCBID", mcbId)
			}
		}
	}
}
