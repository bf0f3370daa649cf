/*
 * Runs a paged voucher list backed by a DranoToViewModel whose LiveData drives every view change
 * here. onCreate wires the RecyclerView and adapter and subscribes each handler, then starts the
 * first load. More pages arrive through WishlistLoadMoreListener and are appended, while
 * pull-to-refresh and returns from a purchase clear the adapter first. A purchase goes from tap to
 * eligibility check to confirmation to loadPromoDetail; the detail observer then calls buyPromo,
 * which either asks the user to join the outlet or opens payment. A like passes through usePromo
 * and returns via selectedPromo to toggle the item.
 */
package com.telvilor.main.activities

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.airbnb.lottie.LottieAnimationView
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.dranoto.activities.DranoToPaymentsActivity
import com.telvilor.main.dranoto.activities.DranoToPromoDetailActivity
import com.telvilor.main.dranoto.activities.ListDranoToDealsActivity
import com.telvilor.main.dranoto.adapter.DranoToPromoAdapter
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import com.google.android.material.snackbar.Snackbar
import app.dialog4.JoinMembershipDialog
import kotlinx.android.synthetic.main.activity_wishlist.*
import app.network2.ErrorMessage2
import app.util.createProgressDialog
import app.util.showDialog
import app.viewmodel.DranoToViewModel
import outlet.model.Voucher

/**
 * Shows the user's wishlisted vouchers as a paged list. Purchase, like and detail flows run
 * through the DranoToViewModel observers set up in onCreate.
 */
class WishlistActivity : BaseActivity2(), DranoToPromoAdapter.PromoClickListener {

    /**
     * Chooses between the full-screen loader and the small progress bar. The first loaded page
     * clears it, and it is never set back.
     */
    private var isInitialLoad = true
    /**
     * View of the most recently liked item, held until selectedPromo emits so the adapter can
     * animate it; a second like before that replaces it.
     */
    private var animationView: LottieAnimationView? = null
    private var progressDialog: ProgressDialog? = null
    var adapter: DranoToPromoAdapter? = null
        private set
    internal lateinit var viewModel: DranoToViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_wishlist)
        setScreenName(getString(R.string.ga_wishlist))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        adapter = DranoToPromoAdapter()
        adapter?.setListener(this)

        rv_promo_list.setHasFixedSize(true)
        rv_promo_list.layoutManager = LinearLayoutManager(this)
        rv_promo_list.adapter = adapter
        rv_promo_list.addItemDecoration(DividerItemDecoration(this, (rv_promo_list.layoutManager as LinearLayoutManager).orientation))

        //ViewModel
        viewModel = ViewModelProviders.of(this).get(DranoToViewModel::class.java)
        with(viewModel) {
            loading.observe(this@WishlistActivity) { isLoading ->
                handleLoading(isLoading)
            }
            refreshing.observe(this@WishlistActivity) { isRefreshing ->
                handleLoadingFinished(isRefreshing)
            }
            vouchers.observe(this@WishlistActivity) { promos ->
                handleWishlistLoaded(promos)
            }
            error.observe(this@WishlistActivity) { errorMessage ->
                handleError(errorMessage)
            }
            detailLoading.observe(this@WishlistActivity) { isLoading ->
                handleProgress(isLoading)
            }
            detail.observe(this@WishlistActivity) { detail ->
                handlePromoDetail(detail)
            }
            selectedPromo.observe(this@WishlistActivity) { promo ->
                handlePromoUpdate(promo)
            }
            message.observe(this@WishlistActivity) { message ->
                handleMessage(message)
            }
        }
        // Called after all observers are attached, so the first page's loading and data emissions
        // reach the handlers.
        viewModel.loadVouchers()

        rv_promo_list.addOnScrollListener(WishlistLoadMoreListener(this, rv_promo_list.layoutManager))
        sr_promo_list.setOnRefreshListener { refreshWishlist() }

        progressDialog = createProgressDialog(message = "Mohon Tunggu")
        // Not cancelable, so the user waits until detailLoading emits false.
        progressDialog?.setCancelable(false)

        btn_open_deals.setOnClickListener { openDeals(it) }
    }

    private fun refreshWishlist() {
        // Emptied before refreshing because handleWishlistLoaded appends; without this the
        // refreshed page would follow the old items.
        adapter?.setPromos(ArrayList())
        viewModel.refreshVouchers()
    }

    private fun openDeals(view: View) {
        startActivity(ListDranoToDealsActivity.createBestSellerIntent(EzeelinkApplication.getInstance()))
    }

    /**
     * The Boolean is not read, so every emission is treated as the start of a load. The first load
     * hides the list behind ll_container_promo, and later loads keep the list visible and show
     * pb_promo_web_home. Swipe refresh is switched off until handleLoadingFinished turns it back
     * on.
     */
    private fun handleLoading(loading: Boolean?) {
        if (isInitialLoad) {
            rl_promo_list?.visibility = View.GONE
            ll_container_promo?.visibility = View.VISIBLE
            pb_promo_web_home?.visibility = View.GONE
        } else {
            ll_container_promo?.visibility = View.GONE
            pb_promo_web_home?.visibility = View.VISIBLE
        }

        empty_promo_list?.visibility = View.GONE
        sr_promo_list?.isRefreshing = false
        sr_promo_list?.isEnabled = false
    }

    /**
     * Also runs on any emission, whatever its value.
     */
    private fun handleLoadingFinished(loading: Boolean?) {
        sr_promo_list?.isEnabled = true
        pb_promo_web_home?.visibility = View.GONE
        ll_container_promo?.visibility = View.GONE
    }

    private fun handleWishlistLoaded(promos: ArrayList<Voucher>) {
        rl_promo_list?.visibility = View.VISIBLE
        isInitialLoad = false

        adapter?.addPromos(promos)

        // Uses the adapter's total after appending. For example, an empty second page after 10
        // items keeps the empty view hidden, while an empty first page shows it.
        empty_promo_list.visibility = if ((adapter?.itemCount ?: 0) != 0) View.GONE else View.VISIBLE
    }

    private fun handleError(errorMessage: ErrorMessage2) {
        rl_promo_list?.visibility = View.VISIBLE

        // Indefinite, so it stays until the user acts; retry asks the view model to load the last
        // page again rather than restarting the list.
        val snackbar = Snackbar.make(findViewById(android.R.id.content), errorMessage.toString(), Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction("Ulang", this::retryLoad)
        snackbar.show()
    }

    private fun retryLoad(view: View) {
        viewModel.reloadLastPage()
    }

    private fun handleProgress(loading: Boolean) {
        showProgressDialog(loading)
    }

    private fun handlePromoDetail(detail: DranoToPromoDetail?) {
        buyPromo(detail)
    }

    private fun handlePromoUpdate(promo: Voucher) {
        bindPromo(promo)
    }

    private fun handleMessage(message: String) {
        showMessage(message)
    }

    private fun showMessage(message: String) {
        val snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT)
        snackbar.show()
    }

    private fun showProgressDialog(visible: Boolean) {
        if (visible) {
            progressDialog?.show()
        } else {
            progressDialog?.dismiss()
        }
    }

    private fun buyPromo(detail: DranoToPromoDetail?) {
        // Only an explicit false for isUserJoined triggers the join dialog; a null outlet or a
        // null flag falls through to payment.
        if (detail != null && detail.isClosedLoop && detail.outlet?.isUserJoined == false) {
            val dialog = detail.outlet
                    ?.let { JoinMembershipDialog(this, it) }

            // Returning here means payment does not start; the membership path chosen by
            // WishlistPromoCardListener takes over.
            dialog?.setListener(WishlistPromoCardListener(detail, this))?.show()
            return
        }

        // A null detail makes intent null, and the next line then throws.
        val intent = detail?.let { DranoToPaymentsActivity.createIntent(applicationContext, it) }
        // Uses the detail activity's request code, the same one onPromoBuy uses, so
        // onActivityResult handles both results in one branch.
        startActivityForResult(intent!!, DranoToPromoDetailActivity.requestCode)
        sendSuccessClickEventGA(getString(R.string.ga_beli_promo) + "/" + detail?.mevoucherName)
    }

    private fun bindPromo(promo: Voucher) {
        adapter?.togglePromo(promo, animationView)
    }

//    MARK: - Listeners

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            if (requestCode == DranoToPromoDetailActivity.requestCode) {
                // A true result extra is passed up and this screen closes. Any other OK result
                // reloads the list, starting from an empty adapter.
                if (data != null && data.getBooleanExtra(DranoToPromoDetailActivity.resultExtraKey, false)) {
                    setResult(RESULT_OK, DranoToPromoDetailActivity.createResultIntent())
                    finish()
                } else {
                    adapter?.setPromos(ArrayList())
                    viewModel.loadVouchers()
                }
            }
        }
    }

    override fun onPromoSelected(promo: Voucher) {
        // Ineligible vouchers only show purchaseDesc, and show nothing if it is null.
        if (!promo.isPurchaseEligible) {
            val alert = promo.purchaseDesc
                    ?.let { Snackbar.make(findViewById(android.R.id.content), it, Snackbar.LENGTH_SHORT) }

            alert?.show()

            return
        }

        // Confirming only requests the detail; the purchase continues when detail emits, through
        // handlePromoDetail and buyPromo.
        showDialog(message = "Apakah Anda yakin ingin membeli ${promo.name}?")
                .setPositiveButton("Beli", action = { viewModel.loadPromoDetail(promo.id) })
                .setNegativeButton("batal")
                .show()
    }

    override fun onPromoBuy(promo: Voucher) {
        val intent = DranoToPromoDetailActivity.createIntent(applicationContext, promo.id)
        startActivityForResult(intent, DranoToPromoDetailActivity.requestCode)
    }

    override fun onPromoLike(promo: Voucher, view: LottieAnimationView) {
        // Stored for handlePromoUpdate, because the view model's result arrives later without the
        // view.
        animationView = view
        viewModel.usePromo(promo)
    }
}
