/*
 * Shows a paged list of vouchers for one deal type and sends the user on to detail, payment or
 * membership screens. onCreate reads the title and type extras built by Factory, wires the adapter
 * to the RecyclerView, and drives every page through one reused ResponseCallback. Each successful
 * page swaps in the next page's call, the endless scroll listener triggers loadNext, and
 * pull-to-refresh clears the list and restarts at page 0. Item callbacks either confirm and buy,
 * open details, or toggle a wishlist entry. A positive result from a detail or payment screen is
 * passed back to the caller and closes this screen.
 */
package com.telvilor.main.dranoto.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.di3.EndlessScrollListener
import com.telvilor.main.R.id.contentLayout
import com.telvilor.main.R.id.emptyText
import com.telvilor.main.R.id.historyList
import com.telvilor.main.R.id.placeholderView
import com.telvilor.main.R.id.progressBar
import com.telvilor.main.R.id.swipeRefresh
import app.dialog4.JoinMembershipDialog
import app.dialog6.PromoEcardDialog
import app.network3.ApiClient
import app.network3.ResponseCallback
import app.util.createProgressDialog
import app.util.showDialog
import com.airbnb.lottie.LottieAnimationView
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.dranoto.adapter.DranoToPromoAdapter
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import com.telvilor.main.loyalty.card.activity.CreateFreeECardActivity
import com.telvilor.main.model.ErrorMessage
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import logging.Logger
import outlet.model.Voucher

/**
 * A paged list of dranoTo deals for one deal type, with purchase, like and detail actions on each
 * item.
 */
class ListDranoToDealsActivity : BaseActivity2(), DranoToPromoAdapter.PromoClickListener {

    /**
     * Holds every page loaded so far: addPromos appends a page, while setPromos replaces the whole
     * list (used by refresh).
     */
    private var adapter: DranoToPromoAdapter? = null
    /**
     * A single loader shared by the first load, paging, retry and refresh; its call is replaced
     * with setCall before each new page or restart.
     */
    private var dataLoader: ResponseCallback<ArrayList<Voucher>>? = null
    /**
     * Stays true until the first successful page arrives; onStart uses it to choose between the
     * full placeholder and the thin progress bar.
     */
    private var firstLoad = true
    /**
     * Stays -1 until onCreate reads the type extra; every page query passes this value to
     * queryByPromoType.
     */
    private var dealType = -1

    /**
     * Builds intents carrying the title and type extras; the key strings must match the ones
     * onCreate reads.
     */
    companion object Factory {

        fun createBestSellerIntent(context: Context): Intent {
            return Intent(context, ListDranoToDealsActivity::class.java).apply {
                putExtra("ListDranoToDealsActivity.title", "dranoTo Terlaris")
                // Type 1 selects the best-seller screen name in onCreate's when block.
                putExtra("ListDranoToDealsActivity.type", 1)
            }
        }

        fun createNewestIntent(context: Context): Intent {
            return Intent(context, ListDranoToDealsActivity::class.java).apply {
                putExtra("ListDranoToDealsActivity.title", "dranoTo Terbaru")
                // Type 2 selects the newest-deals screen name in onCreate's when block.
                putExtra("ListDranoToDealsActivity.type", 2)
            }
        }
    }

    /**
     * Reacts only to RESULT_OK with the detail request code and a true result flag. The payment
     * screen is also started with that code, so its result takes the same path. Results for other
     * request codes, such as free e-card creation, only reach super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == DranoToPromoDetailActivity.requestCode
                    && data != null && data.getBooleanExtra(DranoToPromoDetailActivity.resultExtraKey, false)) {
                // Forwards a fresh result intent, so whoever opened this list learns of the
                // purchase before this screen finishes.
                setResult(Activity.RESULT_OK, DranoToPromoDetailActivity.createResultIntent())
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_dranoto_deals)
        val bundle = intent.extras
        // Without extras there is no title or type to show. The return stops the rest of setup
        // from running on a finishing activity.
        if (bundle == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        val title = bundle.getString("ListDranoToDealsActivity.title")
        // getInt returns 0 when the key is missing; 0 matches no branch below, so no screen name
        // is set.
        dealType = bundle.getInt("ListDranoToDealsActivity.type")
        if (supportActionBar != null) {
            supportActionBar?.apply {
                setTitle(title)
                setDisplayHomeAsUpEnabled(true)
            }
        }

        when(dealType) {
            1 -> setScreenName(getString(R.string.ga_lihat_semua_hot_promo))
            2 -> setScreenName(getString(R.string.ga_lihat_semua_hot_promo_terbaru))
            3 -> setScreenName(getString(R.string.ga_lihat_semua_rekomendasi))
        }

        adapter = DranoToPromoAdapter()
        adapter?.setListener(this)
        // A vertical LinearLayoutManager, with a divider that takes its orientation from that same
        // manager.
        findViewById<RecyclerView>(historyList).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@ListDranoToDealsActivity)
            adapter = this@ListDranoToDealsActivity.adapter
            DividerItemDecoration(this@ListDranoToDealsActivity, (layoutManager as LinearLayoutManager).orientation).let {
                addItemDecoration(it)
            }
        }

        // The first request asks for page 0 of this deal type.
        val vouchersCall = ApiClient.getUserService().getDranoToPromoList(Voucher.queryByPromoType(dealType, 0))
        dataLoader = ResponseCallback(vouchersCall, object : ResponseCallback.ResultListener<ArrayList<Voucher>> {
            // Runs once per page: it reveals the list, appends the results and prepares the next
            // request.
            override fun onSuccess(result: ArrayList<Voucher>, errorId: String, statusCode: Int?) {
                findViewById<SwipeRefreshLayout>(swipeRefresh)?.isEnabled = true
                findViewById<RelativeLayout>(contentLayout)?.visibility = View.VISIBLE
                firstLoad = false
                findViewById<SmoothProgressBar>(progressBar)?.visibility = View.GONE
                findViewById<View>(placeholderView)?.visibility = View.GONE
                adapter?.addPromos(result)
                // The empty text is checked against the adapter's total count, so an empty later
                // page does not show it once earlier items exist.
                findViewById<TextView>(emptyText)?.visibility = if (adapter?.itemCount == 0) View.VISIBLE else View.GONE
                // statusCode doubles as the next page index: for example, 3 queues a query for
                // page 3, while 0 leaves the finished call unchanged.
                if (statusCode == null || statusCode != 0) { // set up the request for the next page
                    dataLoader?.setCall(ApiClient.getUserService().getDranoToPromoList(Voucher.queryByPromoType(dealType, statusCode ?: 0)))
                }
            }

            // The first load hides the content behind a full placeholder; later loads keep the
            // list visible with the thin bar. Refresh is stopped and disabled so a pull cannot
            // start a second request mid-flight; onSuccess and onCanceled re-enable it.
            override fun onStart() {
                if (firstLoad) {
                    findViewById<RelativeLayout>(contentLayout)?.visibility = View.GONE
                    findViewById<View>(placeholderView)?.visibility = View.VISIBLE
                    findViewById<SmoothProgressBar>(progressBar)?.visibility = View.GONE
                } else {
                    findViewById<SmoothProgressBar>(progressBar)?.visibility = View.VISIBLE
                    findViewById<View>(placeholderView)?.visibility = View.GONE
                }
                findViewById<TextView>(emptyText)?.visibility = View.GONE
                findViewById<SwipeRefreshLayout>(swipeRefresh)?.isRefreshing = false
                findViewById<SwipeRefreshLayout>(swipeRefresh)?.isEnabled = false
            }

            // Shows the content again and offers an indefinite retry. The retry reloads the
            // loader's current call, which onSuccess did not replace for this failed page.
            override fun onError(errorMessage: ErrorMessage) {
                findViewById<View>(placeholderView)?.visibility = View.GONE
                findViewById<SmoothProgressBar>(progressBar)?.visibility = View.GONE
                findViewById<RelativeLayout>(contentLayout)?.visibility = View.VISIBLE
                findViewById<View>(android.R.id.content).let { contentView ->
                    Snackbar.make(contentView, errorMessage.toString(), Snackbar.LENGTH_INDEFINITE).apply {
                        setAction("Ulang") { dataLoader?.reload() }
                    }.show()
                }
            }

            override fun onCanceled() {
                findViewById<SwipeRefreshLayout>(swipeRefresh)?.isEnabled = true
                findViewById<View>(placeholderView)?.visibility = View.GONE
                findViewById<SmoothProgressBar>(progressBar)?.visibility = View.GONE
            }
        })
        // Starts the first page request; its onStart runs with firstLoad still true.
        dataLoader?.reload()

        findViewById<RecyclerView>(historyList).addOnScrollListener(
            object : EndlessScrollListener(
                findViewById<RecyclerView>(historyList).layoutManager as LinearLayoutManager
            ) {
                // Asks for more only when the loader reports a next page, so scrolling past the
                // last page issues no request.
                override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                    Logger.log("onLoadMore")
                    if (dataLoader?.hasNextPage() == true) {
                        dataLoader?.loadNext()
                    }
                }
            }
        )

        // set swipe refresh
        findViewById<SwipeRefreshLayout>(swipeRefresh).apply {
            // Empties the list, points the loader back at page 0 and reloads. firstLoad is already
            // false here, so onStart shows the thin bar rather than the placeholder.
            setOnRefreshListener {
                adapter?.setPromos(ArrayList())
                dataLoader?.setCall(ApiClient.getUserService().getDranoToPromoList(Voucher.queryByPromoType(dealType, 0)))
                dataLoader?.reload()
            }
        }
    }

    /**
     * Ineligible items only show their purchase description, if there is one, and no dialog opens.
     * Otherwise, confirming "Beli" fetches the promo detail before any payment starts.
     */
    override fun onPromoSelected(dranoToPromo: Voucher) {
        if (!dranoToPromo.isPurchaseEligible) {
            dranoToPromo.purchaseDesc?.let { purchDesc ->
                val contentView = findViewById<View>(android.R.id.content)
                Snackbar.make(contentView, purchDesc, Snackbar.LENGTH_SHORT).show()
            }
            return
        }

        val content = "Apakah Anda yakin ingin membeli ${dranoToPromo.name}?"
        val dialog = showDialog(message = content)
        dialog.setPositiveButton("Beli") {
            val progressDialog = createProgressDialog(message = "Mohon Tunggu")
            ResponseCallback(
                ApiClient.getUserService().getDranoToPromoDetail(DranoToPromoDetail.createDranotoIdParams(dranoToPromo.id)),
                object : ResponseCallback.ResultListener<DranoToPromoDetail> {
                    override fun onStart() {
                        progressDialog.show()
                    }

                    // For closed-loop promos whose outlet reports isUserJoined == false, a join
                    // dialog opens and payment is skipped. A null isUserJoined counts as joined
                    // and falls through to payment.
                    override fun onSuccess(result: DranoToPromoDetail, errorId: String, statusCode: Int?) {
                        progressDialog.dismiss()
                        if(result.isClosedLoop) {
                            if (result.outlet?.isUserJoined == false) {
                                result.outlet?.let { outlet ->
                                    JoinMembershipDialog(this@ListDranoToDealsActivity, outlet).setListener(object : JoinMembershipDialog.JoinConfirmListener {
                                        override fun onConfirm() {
                                            // Outlets with a free e-card open card creation; any
                                            // other outlet gets the promo e-card dialog instead.
                                            if (outlet.isFreeEcard == true) {
                                                val intent = CreateFreeECardActivity.createIntent(
                                                    applicationContext,
                                                    outlet.defaultProgramEcard,
                                                    true
                                                )
                                                startActivityForResult(intent,
                                                    DranoToPromoProductOptionActivity.REQUEST_CODE_PRODUCT_OPTION)
                                            } else {
                                                PromoEcardDialog(this@ListDranoToDealsActivity, outlet).show()
                                            }
                                        }
                                    })?.show()
                                }
                                return
                            }
                        }
                        // Payment starts with the detail request code, so a successful payment
                        // finishes this list through onActivityResult. The analytics event is sent
                        // only on this path.
                        val intent = DranoToPaymentsActivity.createIntent(applicationContext, result)
                        startActivityForResult(intent, DranoToPromoDetailActivity.requestCode)
                        sendSuccessClickEventGA(getString(R.string.ga_beli_promo) + "/" + dranoToPromo.name)
                    }

                    override fun onError(errorMessage: ErrorMessage) {
                        progressDialog.dismiss()
                        // Toasts through the application instance.
                        Toast.makeText(EzeelinkApplication.getInstance(), errorMessage.toString(), Toast.LENGTH_SHORT).show()
                    }

                    override fun onCanceled() {
                        progressDialog.dismiss()
                    }
                }).reload()
        }.setNegativeButton("Batal").show()
    }

    /**
     * Opens the detail screen by promo id; its result is handled in onActivityResult.
     */
    override fun onPromoBuy(dranoToPromo: Voucher) {
        startActivityForResult(
            DranoToPromoDetailActivity.createIntent(applicationContext, dranoToPromo.id),
            DranoToPromoDetailActivity.requestCode
        )
    }

    /**
     * Sends the wishlist update, and the adapter toggles the item and its animation only after the
     * server succeeds. An error leaves the item unchanged and shows a snackbar.
     */
    override fun onPromoLike(dranoToPromo: Voucher, previewView: LottieAnimationView) {
        val progressDialog = createProgressDialog(message = "Mohon Tunggu")
        val userService = ApiClient.getUserService()
        val likeCall = userService.updateDranoToWishlist(Voucher.queryWishlist(dranoToPromo.id))
        // The listener is attached inside apply, before reload() starts the request, so onStart
        // can show the progress dialog.
        ResponseCallback(likeCall).apply {
            setListener(object : ResponseCallback.ResultListener<JsonObject> {
                override fun onStart() {
                    progressDialog.show()
                }

                override fun onSuccess(result: JsonObject, errorId: String, statusCode: Int?) {
                    progressDialog.dismiss()
                    adapter?.togglePromo(dranoToPromo, previewView)
                }

                override fun onError(errorMessage: ErrorMessage) {
                    progressDialog.dismiss()
                    Snackbar.make(findViewById(android.R.id.content), errorMessage.toString(), Snackbar.LENGTH_SHORT).show()
                }

                override fun onCanceled() {
                    progressDialog.dismiss()
                }
            })
        }.reload()
    }
}
