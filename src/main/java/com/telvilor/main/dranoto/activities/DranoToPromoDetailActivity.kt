/*
 * Shows one promo's detail screen and runs its purchase flow. onCreate reads the promo id and
 * calls loadDetail, whose callback is kept in loadCall so that a retry and onDestroy reach the
 * same request. A successful load fills the views through bindDetail and then stores promoDetail.
 * onClick stays a no-op until promoDetail is set. The buy path goes through login, an eligibility
 * check and an optional membership join before it starts the payment screen for a result, and
 * onActivityResult passes that result back to this screen's own caller.
 */
package com.telvilor.main.dranoto.activities

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.outlet.dialog.RedeemableStoreDialog
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import com.telvilor.main.loyalty.card.activity.CreateFreeECardActivity
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.outlet.activities.BrandDetailPageActivity
import com.telvilor.main.outlet.activities.StoreDetailActivity
import com.telvilor.main.outlet.adapter.StoreAdapter
import com.telvilor.main.ui.CustomPager
import com.telvilor.main.ui.WishlistView
import com.telvilor.main.ui.customview.FullLayoutError
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.google.gson.JsonObject
import com.squareup.picasso.Picasso
import app.dialog6.PromoEcardDialog
import app.util2.AppUtils
import logging.Logger
import app.dialog4.JoinMembershipDialog
import app.network3.ApiClient
import app.network3.ResponseCallback
import org.koin.android.ext.android.inject
import outlet.model.Store
import app.dranoto.unused.DranoToDescriptionFragment
import app.dranoto.unused.DranoToHowToRedeemFragment
import app.dranoto.unused.DranoToTncFragment
import app.registration.repository.LoginRepository
import app.util.applyErrorStyle
import app.util.applySuccessStyle
import app.util.formatWithPattern

/**
 * Detail screen for one dranoTo promo. It loads the promo by id, shows its header, prices, stores
 * and three info tabs, and starts the purchase flow.
 */
class DranoToPromoDetailActivity : BaseActivity2(), View.OnClickListener, StoreAdapter.StoreListener {

    companion object {
        /**
         * Request code used when starting the payment screen; onActivityResult acts only on
         * results carrying this code.
         */
        private const val REQUEST_BUY = 193
        private const val EXTRA_PROMO_ID = "DranoToDetailActivity.evoucherpromo"

        private const val EXTRA_BUY_SUCCESS = "DranoToPromoDetailActivity.success.buy"

        /**
         * Exposes the private request code and result key to callers that start this screen for a
         * result and read its answer.
         */
        val requestCode: Int
            get() = REQUEST_BUY
        val resultExtraKey: String
            get() = EXTRA_BUY_SUCCESS

        /**
         * Builds the result that onActivityResult returns after a successful buy: the success key
         * set to true.
         */
        fun createResultIntent(): Intent {
            val result = Intent()
            result.putExtra(resultExtraKey, true)
            return result
        }

        /**
         * The id goes in as a nullable Long extra. onCreate reads it with getLong and a default of
         * -1, so a missing value still leads to a request, made for id -1.
         */
        fun createIntent(context: Context, promoId: Long?): Intent {
            val intent = Intent(context, DranoToPromoDetailActivity::class.java)
            intent.putExtra(EXTRA_PROMO_ID, promoId)
            return intent
        }
    }


    /**
     * Set once in onCreate. Never read again in the code shown here; later loads take their id
     * from promoDetail.mevoucherId.
     */
    private var promoId: Long? = null
    /**
     * Null until the first successful load. onClick, the share action and addToWishlist all do
     * nothing while it is null.
     */
    private var promoDetail: DranoToPromoDetail? = null
    private val session: LoginRepository by inject()
    /**
     * The most recent detail request. RetryLoadAction reloads it and onDestroy cancels it; each
     * loadDetail call replaces it.
     */
    private var loadCall: ResponseCallback<DranoToPromoDetail>? = null

    /**
     * The layout must be set before loadDetail, because the load callbacks look up views by id as
     * soon as the request starts.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dranoto_promo_detail)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val bundle = intent.extras
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }

        // Without extras there is no id to load, so the screen closes at once.
        if (bundle == null) {
            Toast.makeText(applicationContext, "Bundle Null", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        promoId = bundle.getLong(EXTRA_PROMO_ID, -1)

        // getLong returns a primitive, so promoId is never null at this point and the !! cannot
        // throw.
        loadDetail(promoId!!)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_dranoto_promo_detail_activity, menu)

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Cancels only the request held in loadCall. A wishlist request started by addToWishlist is
     * not tracked here.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadCall?.cancel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Sharing is ignored until the detail has loaded, because the message needs mevoucherName.
        if (promoDetail != null && item.itemId == R.id.action_share) {
            val shareMessage = "Hei, ayo download mobile app Kuponia! Ada dranoTo ${promoDetail?.mevoucherName} menantimu lho. Download di : www.kuponia.example/mobile.html"
            val gaText = getString(R.string.ga_share_promo) + promoDetail?.mevoucherName
            sendSuccessClickEventGA(gaText)
            startActivity(AppUtils.createShareIntent(shareMessage))
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * autoBuy is true only when loadDetail is re-run after login from the buy button. The fresh
     * detail then triggers the buy click without a second tap.
     */
    private fun loadDetail(promoId: Long, autoBuy: Boolean = false) {
        val callback = ResponseCallback(ApiClient.getUserService().getDranoToPromoDetail(DranoToPromoDetail.createDranotoIdParams(promoId)))
        this.loadCall = callback

        callback.setListener(object : ResponseCallback.ResultListener<DranoToPromoDetail> {
            // Hides the spinner and hands the whole content view to FullLayoutError, whose retry
            // button reloads loadCall.
            override fun onError(errorMessage: ErrorMessage) {
                findViewById<View?>(R.id.progress_bar)?.visibility = View.GONE
                findViewById<RelativeLayout?>(R.id.container_content)?.visibility = View.VISIBLE
                val mainView: View = findViewById(android.R.id.content)
                val retry = RetryLoadAction(this@DranoToPromoDetailActivity)
                val fullErrorHandler = FullLayoutError.show(mainView, errorMessage, retry)
                fullErrorHandler.showError()
            }

            // Runs when the request starts. Content is hidden behind the progress bar until one of
            // the other callbacks restores it.
            override fun onStart() {
                findViewById<RelativeLayout?>(R.id.container_content)?.visibility = View.GONE
                findViewById<View?>(R.id.progress_bar)?.visibility = View.VISIBLE
            }

            override fun onSuccess(result: DranoToPromoDetail, errorId: String, nextPage: Int?) {
                findViewById<View?>(R.id.progress_bar)?.visibility = View.GONE
                findViewById<RelativeLayout?>(R.id.container_content)?.visibility = View.VISIBLE
                // promoDetail is assigned after binding but before performClick below. Keep that
                // order: onClick returns early while promoDetail is null, so autoBuy would
                // otherwise do nothing.
                bindDetail(result)
                promoDetail = result
                val gaTitle = getString(R.string.ga_promo_detail) + "/" + promoDetail?.mevoucherName
                sendScreen(gaTitle)
                val gaClickTitle = getString(R.string.ga_promo_detail) + "/" + promoDetail?.mevoucherName
                sendSuccessClickEventGA(gaClickTitle)
                if (autoBuy) {
                    findViewById<Button>(R.id.buttonBuy).performClick()
                }
            }

            override fun onCanceled() {
                findViewById<View?>(R.id.progress_bar)?.visibility = View.GONE
            }
        })

        // Issues the request through the callback after its listener is attached, so onStart and
        // the result callbacks reach this listener.
        callback.reload()
    }

    /**
     * Rebuilds every section from the given detail, including a new StoreAdapter and a new pager
     * adapter. It can be called again after a re-load triggered by login.
     */
    private fun bindDetail(dranoToPromoDetail: DranoToPromoDetail) {
        val adapter = StoreAdapter()

        adapter.setListener(this)

        val recyclerView = findViewById<RecyclerView>(R.id.rclStore)
        recyclerView.apply {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@DranoToPromoDetailActivity)
            this.adapter = adapter
        }

        // An empty or null header URL becomes a null Uri, so Picasso shows the stub drawable
        // instead of trying to load a URL.
        val photoUrl = if (TextUtils.isEmpty(dranoToPromoDetail.headerUrl)) null else Uri.parse(dranoToPromoDetail.headerUrl)
        val imageView = findViewById<ImageView>(R.id.imageView)

        Picasso.get().load(photoUrl).placeholder(R.drawable.stub).error(R.drawable.stub).fit().into(imageView)

        val promoName = findViewById<TextView>(R.id.textViewName)

        promoName.setText(Html.fromHtml(dranoToPromoDetail.displayName), TextView.BufferType.SPANNABLE)

        val soldCount = findViewById<TextView>(R.id.textViewSoldCount)
        soldCount.text = "Terjual ${dranoToPromoDetail.formatSoldVoucherCode()}"
        // The sold label is hidden when the count is exactly 0, even though its text was already
        // set.
        soldCount.visibility = if (dranoToPromoDetail.soldVoucherCode == 0) View.GONE else View.VISIBLE

        findViewById<TextView>(R.id.textViewExpiredDate).text = "Berlaku s.d ${dranoToPromoDetail.endDate.formatWithPattern("dd MMMM yyyy")}"
        findViewById<WishlistView>(R.id.wishlistView).bindDetail(dranoToPromoDetail)

        val outlet = dranoToPromoDetail.outlet

        if (outlet != null) {
            val image = if (TextUtils.isEmpty(outlet.logoUrl)) null else Uri.parse(outlet.logoUrl)

            Picasso.get().load(image).placeholder(R.drawable.stub).error(R.drawable.stub).fit().into(findViewById<ImageView>(R.id.imagePhoto))

            findViewById<TextView>(R.id.textViewTitle).text = outlet.name

            findViewById<RelativeLayout>(R.id.container_outlet).visibility = View.VISIBLE
        } else {
            findViewById<RelativeLayout>(R.id.container_outlet).visibility = View.GONE
        }

        val textPoint = findViewById<TextView>(R.id.textViewPoint)

        textPoint.visibility = if (dranoToPromoDetail.isRedeemPayment) View.VISIBLE else View.GONE
        // The point icon appears only for point-paid promos where isProgramWithId10002 holds. For
        // other programs, the program name is added to the text instead.
        findViewById<ImageView>(R.id.imageViewPoint).visibility = if (dranoToPromoDetail.isRedeemPayment && dranoToPromoDetail.isProgramWithId10002) View.VISIBLE else View.GONE

        if (dranoToPromoDetail.isRedeemPayment) {
            // For example, a point price formatted as "500" in a program named P shows "500 P", or
            // just "500" when isProgramWithId10002 is true.
            val priceExtra = if (dranoToPromoDetail.isProgramWithId10002) dranoToPromoDetail.formatPointPrice() else "${dranoToPromoDetail.formatPointPrice()} ${dranoToPromoDetail.programName}"
            textPoint.text = priceExtra
        }

        val textPrice = findViewById<TextView>(R.id.textViewPrice)
        textPrice.visibility = if (dranoToPromoDetail.isCashPayment) View.VISIBLE else View.GONE
        // The "-" is set only on a view that is hidden in that same case.
        textPrice.text = if (dranoToPromoDetail.isCashPayment) dranoToPromoDetail.formatCashPrice() else "-"

        val textPlus = findViewById<TextView>(R.id.textViewPlus)

        // The plus sign joins the two prices. It is visible only when both cash and point prices
        // are shown.
        textPlus.visibility = if (dranoToPromoDetail.isCashPayment && dranoToPromoDetail.isRedeemPayment) View.VISIBLE else View.GONE

        val stores = dranoToPromoDetail.stores

        if (stores != null) {
            // Only the first five stores are listed here; the full list opens in a dialog
            if (stores.size > 5) {
                val storeList = ArrayList<Store>()
                for (i in 0 until 5) {
                    storeList.add(stores[i])
                }
                adapter.setStores(storeList)
                findViewById<Button>(R.id.buttonViewAll).visibility = View.VISIBLE
                // The dialog reads dranoToPromoDetail.stores again, so it lists every store, not
                // only the first five.
                findViewById<Button>(R.id.buttonViewAll).setOnClickListener {
                    val outletList = dranoToPromoDetail.stores

                    val dialog = RedeemableStoreDialog(this, outletList)

                    dialog.show()
                }
            } else {
                findViewById<Button>(R.id.buttonViewAll).visibility = View.GONE
                adapter.setStores(stores)
            }
            findViewById<LinearLayout>(R.id.container_store).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.container_store).visibility = View.GONE
        }

        findViewById<WishlistView>(R.id.wishlistView).setListener(object : WishlistView.OnFavoriteClickListener {
            override fun onFavoriteClick() {
                addToWishlist()
            }
        })

        // The buy button becomes visible only after a successful bind, so it cannot be tapped
        // before promoDetail exists.
        findViewById<Button>(R.id.buttonBuy).visibility = View.VISIBLE
        findViewById<Button>(R.id.buttonBuy).setOnClickListener(this)
        findViewById<Button>(R.id.buttonSeeBranch).setOnClickListener(this)

        val viewPager = findViewById<CustomPager>(R.id.viewPager)
        // A limit of 3 keeps all three tab fragments alive, so switching tabs does not recreate
        // them or resend their analytics events.
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = DetailPagerAdapter(supportFragmentManager, dranoToPromoDetail)

        val tabLayout = findViewById<TabLayout>(R.id.tabs)

        tabLayout.setupWithViewPager(viewPager)
    }

    override fun onClick(view: View) {
        // Taps are ignored until the detail has loaded. The local copy keeps the rest of this
        // method working with a non-null value.
        val promoDetail = promoDetail ?: return
        when (view.id) {
            R.id.buttonBuy -> {

                if (!session.hasProfile()) {
                    // After login the detail is fetched again with autoBuy set. The buy checks
                    // then run on fresh data, including eligibility for the now-known user.
                    goToLoginPage { loadDetail(promoDetail.mevoucherId, true) }
                    return
                }

                // Ineligible users see the server-provided eligibleDesc and go no further. Its
                // toString() turns a null into the text "null".
                if (!promoDetail.isPurchaseEligible) {
                    val eligibleDesc = promoDetail.eligibleDesc.toString()
                    val snackbar = Snackbar.make(findViewById(android.R.id.content), eligibleDesc, Snackbar.LENGTH_SHORT)
                    snackbar.applyErrorStyle()
                    snackbar.show()
                    return
                }

                Logger.log("dranoToPromoDetail.isSpecificStore() : " + promoDetail.isSpecificStore)

                // Closed-loop promos need the user to join the outlet's membership first
                if (promoDetail.isClosedLoop && promoDetail.outlet?.isUserJoined == false) {
                    val outlet = promoDetail.outlet

                    val dialog = outlet?.let { JoinMembershipDialog(this, it) }
                    val joinConfirmListener = BuyActionListener(promoDetail, this)
                    dialog?.setListener(joinConfirmListener)?.show()
                    return
                }

                // The analytics event is sent only on this final path, not when login, eligibility
                // or membership stops the buy.
                launchActivityForBuy()
                sendSuccessClickEventGA(getString(R.string.ga_beli_promo) + "/" + promoDetail.mevoucherName)
            }
            R.id.buttonSeeBranch -> {
                // Opens the outlet's brand page. Without an outlet nothing happens.
                promoDetail.outlet?.let {
                    BrandDetailPageActivity.createIntent(
                        applicationContext,
                        it,
                        null
                    )
                        .let { startActivity(it) }
                }
            }
        }
    }

    override fun onStoreClick(store: Store) {
        sendSuccessClickEventGA(R.string.ga_search_eligible_store)
        startActivity(StoreDetailActivity.createIntent(EzeelinkApplication.getInstance(), store))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any OK result from the payment screen closes this screen with RESULT_OK. The success
        // flag is forwarded only when the payment screen set it to true.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_BUY) {

            if (data != null && data.getBooleanExtra(EXTRA_BUY_SUCCESS, false)) {
                setResult(Activity.RESULT_OK, createResultIntent())
                finish()
            } else {
                setResult(Activity.RESULT_OK)
                finish()
            }

        }
    }

    /**
     * Function to add wishlist
     */
    private fun addToWishlist() {

        // Without a profile, the user is sent to login, and this method runs again afterwards.
        if (!session.hasProfile()) {
            goToLoginPage { addToWishlist() }
            return
        }

        // Built as non-cancelable so it blocks the screen. WishlistCallback shows it on start and
        // dismisses it on every outcome.
        val progressDialog = ProgressDialog(this)
        progressDialog.setMessage("Mohon Tunggu")
        progressDialog.setCancelable(false)

        // Does nothing if the detail has not loaded, because the wishlist call needs mevoucherId.
        promoDetail?.let {
            val callback = ResponseCallback(ApiClient.getUserService().updateDranoToWishlist(DranoToPromoDetail.createWishlistParams(it.mevoucherId)))
            callback.setListener(WishlistCallback(progressDialog, this, it))

            if (!session.hasProfile()) {
                callback.reload()
                return
            }

            callback.reload()
        }
    }

    /**
     * Supplies the three info tabs. It also tells CustomPager which fragment's view is the current
     * header, which presumably drives its sizing.
     */
    inner class DetailPagerAdapter(fragmentManager: FragmentManager, private val promoDetail: DranoToPromoDetail) : FragmentStatePagerAdapter(fragmentManager) {

        private var lastPosition = -1

        /**
         * The header is updated only when the page changes. lastPosition advances only once the
         * fragment has a view, so a fragment without one yet is retried on the next call.
         */
        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            Logger.log("setPrimaryItem")
            super.setPrimaryItem(container, position, `object`)

            if (position != lastPosition) {
                val fragment = `object` as Fragment
                val pager = container as CustomPager

                if (fragment.view != null) {
                    lastPosition = position
                    // The view may not have its final size yet, so a one-shot layout listener
                    // passes it to the pager again after the next layout pass.
                    fragment.view?.viewTreeObserver?.addOnGlobalLayoutListener(PagerLayoutListener(fragment, pager))
                    pager.setHeaderView(fragment.view)
                }
            }
        }

        /**
         * Each analytics event fires when the fragment is created, not on every tab selection. Any
         * position beyond 2 falls back to the how-to-redeem tab.
         */
        override fun getItem(position: Int): Fragment = when (position) {
            0 -> {
                sendSuccessClickEventGA(getString(R.string.ga_promo_detail_deskripsi))
                DranoToDescriptionFragment.newInstance(promoDetail)
            }
            1 -> {
                sendSuccessClickEventGA(getString(R.string.ga_promo_detail_SnK))
                DranoToTncFragment.newInstance(promoDetail)
            }
            2 -> {
                sendSuccessClickEventGA(getString(R.string.ga_promo_detail_cara_penggunaan))
                DranoToHowToRedeemFragment.newInstance(promoDetail)
            }
            else -> DranoToHowToRedeemFragment.newInstance(promoDetail)
        }

        /**
         * Fixed at three, matching the titles in getPageTitle and the branches in getItem.
         */
        override fun getCount(): Int {
            return 3
        }

        override fun getPageTitle(position: Int): CharSequence {
            when (position) {
                0 -> {
                    return "Deskripsi"
                }
                1 -> {
                    return "S&K"
                }
                2 -> {
                    return "Cara Penggunaan"
                }
            }
            return ""
        }

    }

    /**
     * Gives CustomPager the fragment view again once layout has finished.
     */
    class PagerLayoutListener(private val fragment: Fragment, private val pager: CustomPager) : ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            Logger.log("onGlobalLayout")
            // removeOnGlobalLayoutListener exists only from API 16. Below that, the listener stays
            // registered and resets the header on every layout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                fragment.view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
            pager.setHeaderView(fragment.view)
        }

    }

    /**
     * Reports the result of a wishlist update. It holds the progress dialog, the activity for view
     * and analytics access, and the promo used in the event names.
     */
    private class WishlistCallback (
        private val dialog: ProgressDialog?,

        private val activity: DranoToPromoDetailActivity,

        private val detail: DranoToPromoDetail

    ) : ResponseCallback.ResultListener<JsonObject> {

        override fun onStart() {
            dialog?.show()
        }

        override fun onSuccess(result: JsonObject, errorId: String, nextPage: Int?) {
            dialog?.dismiss()
            activity.findViewById<WishlistView?>(R.id.wishlistView)?.animateToggle()

            // Marks this screen's result OK, so whoever opened it can tell that a wishlist change
            // happened even if no purchase follows.
            activity.setResult(Activity.RESULT_OK)

            activity.sendSuccessClickEventGA(activity.getString(R.string.ga_wishlist_promo) + detail.mevoucherName)
        }

        override fun onCanceled() {
            dialog?.dismiss()
        }

        /**
         * The error text comes from ErrorMessage.toString(). Failures are tracked with the
         * failed-click analytics event.
         */
        override fun onError(errorMessage: ErrorMessage) {
            dialog?.dismiss()
            val snackbar = Snackbar.make(
                activity.findViewById(android.R.id.content),
                errorMessage.toString(),
                Snackbar.LENGTH_SHORT
            )

            snackbar.applyErrorStyle().show()

            activity.sendFailedClickEventGA(activity.getString(R.string.ga_wishlist_promo) + detail.mevoucherName)
        }

    }

    /**
     * Passed to FullLayoutError as a plain Function0, so its retry simply reloads whatever request
     * loadCall holds at that moment.
     */
    private class RetryLoadAction(private val activity: DranoToPromoDetailActivity) : Function0<Unit> {
        override operator fun invoke() {
            retryLoad()
        }

        fun retryLoad() {
            activity.loadCall?.reload()
        }
    }

    /**
     * Runs when the user confirms joining the outlet's membership. It starts the join flow and
     * does not open the payment screen itself.
     */
    private class BuyActionListener(private val detail: DranoToPromoDetail?, private val activity: DranoToPromoDetailActivity) : JoinMembershipDialog.JoinConfirmListener {

        override fun onConfirm() {
            // A null detail or outlet counts as not free, which leads to the e-card dialog.
            val isFreeEcard = detail?.outlet?.isFreeEcard == true

            if (isFreeEcard) {
                val intent = CreateFreeECardActivity.createIntent(activity.applicationContext, detail?.outlet?.defaultProgramEcard, true)

                // The request code here comes from DranoToPromoProductOptionActivity, not
                // REQUEST_BUY.
                activity.startActivityForResult(intent, DranoToPromoProductOptionActivity.requestCode)
            } else {
                PromoEcardDialog(activity, detail?.outlet).show()
            }
        }


    }

    /**
     * Starts the payment screen with the loaded detail. Its answer comes back through
     * onActivityResult under REQUEST_BUY.
     */
    private fun launchActivityForBuy() {
        promoDetail?.let {
            val buyIntent = DranoToPaymentsActivity.createIntent(applicationContext, it)
            startActivityForResult(buyIntent, REQUEST_BUY)
        }
    }



}
