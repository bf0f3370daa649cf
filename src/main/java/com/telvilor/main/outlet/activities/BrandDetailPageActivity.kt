/*
 * Shows one brand's detail page: its profile, its e-voucher promos and its stores, each loaded by
 * a separate request keyed on the brand id. onCreate reads that id from the intent extras, then
 * builds the outlet, promo and store calls, attaches a listener to each and starts it with
 * reload(). The three calls run independently, and each has its own loading indicator and retry
 * snackbar. Results land in showOutlet, showPromos and showStores, which fill views looked up
 * through ViewIds. Promo and store clicks open their detail screens, results from the e-card and
 * promo screens either refresh the outlet or close the page, and onDestroy cancels all three
 * calls.
 */
package com.telvilor.main.outlet.activities

import android.content.Context
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.OvershootInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.dranoto.activities.DranoToPromoDetailActivity
import com.telvilor.main.loyalty.card.activity.CreateFreeECardActivity
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.outlet.adapter.BrandPromoAdapter
import com.telvilor.main.outlet.adapter.ProgramAdapter
import com.telvilor.main.outlet.adapter.StoreAdapter
import com.telvilor.main.ui.customview.ExpandableTextView
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import app.util.createProgressDialog
import app.dialog6.PromoEcardDialog
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import location.LocationHelper
import app.network3.ApiClient
import app.network3.ResponseCallback
import outlet.model.Outlet
import outlet.model.OutletItem
import outlet.model.Store
import outlet.model.Voucher
import app.outlet.dialog.RedeemableStoreDialog
import app.di3.ViewIds

/**
 * Acts as its own click listener for the read-more text, as the promo listener for
 * BrandPromoAdapter and as the store listener for StoreAdapter, so the adapters call back into
 * onDetailsClick and onStoreClick.
 */
class BrandDetailPageActivity : BaseActivity2(), View.OnClickListener, BrandPromoAdapter.OnBrandPromoClickListener, StoreAdapter.StoreListener {

    /**
     * Outlet passed in by createIntent; null when the page was opened from search or with only a
     * nou.
     */
    private var outlet: Outlet? = null
    private var outletName: String? = null
    /**
     * Brand id used by all three requests; 0 means none was supplied, which onCreate rejects
     * unless the page is a search page.
     */
    private var outletId: Long = 0
    /**
     * The call handles are kept as fields so retry actions, onActivityResult and onDestroy can
     * reload or cancel them later.
     */
    private var outletCall: ResponseCallback<ArrayList<Outlet>>? = null
    private var promoCall: ResponseCallback<ArrayList<OutletItem>>? = null
    private var promoAdapter: BrandPromoAdapter? = null
    private var storeCall: ResponseCallback<ArrayList<Store>>? = null
    private var storeAdapter: StoreAdapter? = null
    /**
     * Last known device location, set asynchronously and only when both location permissions are
     * granted; otherwise it stays null.
     */
    private var location: Location? = null
    /**
     * True when the page is opened through createSearchIntent; decides which extras are required
     * and where the title comes from.
     */
    private var searchPage: Boolean = false

    companion object {
        /**
         * The extra keys here must match the ones onCreate reads, or the page finishes with "Data
         * NULL".
         */
        fun createIntent(context: Context, outlet: Outlet?, nou: Long?): Intent {
            return Intent(context, BrandDetailPageActivity::class.java).apply {
                putExtra("OutletDetailActivity.outlet", outlet)
                putExtra("OutletDetailActivity.outlet.nou", nou)
            }
        }
        /**
         * Carries a display name instead of an Outlet, since a search result may not have the full
         * object.
         */
        fun createSearchIntent(context: Context, name: String?, nou: Long?, searchPage: Boolean?): Intent {
            return Intent(context, BrandDetailPageActivity::class.java).apply {
                putExtra("OutletDetailActivity.outlet.name", name)
                putExtra("OutletDetailActivity.outlet.nou", nou)
                putExtra("OutletDetailActivity.search.page", searchPage)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_brand_detail_page)
        val bundle = this.intent.extras

        // Without extras there is nothing to load, so the page closes at once.
        if (bundle == null) {
            Toast.makeText(this.applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            this.finish()
            return
        }

        this.outlet = bundle.get("OutletDetailActivity.outlet") as Outlet?
        this.outletName = bundle.getString("OutletDetailActivity.outlet.name")
        // A missing nou reads as 0, which the checks below treat as no id.
        this.outletId = bundle.getLong("OutletDetailActivity.outlet.nou")
        this.searchPage = bundle.getBoolean("OutletDetailActivity.search.page")

        // Search pages need only a name for the title; other pages need the Outlet and take their
        // id from it, or (a brand promo) its nou alone.
        if (searchPage) {
            if (this.outletName == null) {
                Toast.makeText(this.applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
                this.finish()
                return
            }
        } else {
            if (this.outlet == null && this.outletId == 0L) {
                Toast.makeText(this.applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
                this.finish()
                return
            } else {
                // When both are present, the outlet's own nou takes priority over the nou extra.
                this.outletId = outlet?.nou ?: this.outletId
            }
        }

        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (searchPage) {
            this.supportActionBar?.setTitle(outletName)
        } else {
            this.supportActionBar?.setTitle(outlet?.name)
        }

        // 0 is PackageManager.PERMISSION_GRANTED, so the last location is requested only when both
        // fine and coarse permissions are granted.
        if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") == 0
            && ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            LocationHelper.from(this).lastLocation().addOnSuccessListener {
                this.location = it
            }
        }

        // This blocking dialog serves only the outlet request; the promo and store requests use
        // inline progress bars.
        val progressDialog = this.createProgressDialog(message = "Mohon Tunggu")

        // Queries outlets by the brand id; only the first result is shown.
        this.outletCall = ResponseCallback(ApiClient.getUserService().getMerchantOutlets(Outlet.queryByNou(this.outletId)))
        this.outletCall?.setListener(object : ResponseCallback.ResultListener<ArrayList<Outlet>> {
            override fun onStart() {
                progressDialog.show()
                // Hides the content while the outlet loads, so the user does not see unfilled
                // fields.
                findViewById<LinearLayout>(ViewIds.layoutContent)?.setVisibility(View.GONE)
            }

            override fun onSuccess(result: ArrayList<Outlet>, errorId: String, code: Int?) {
                progressDialog.dismiss()
                findViewById<LinearLayout>(ViewIds.layoutContent)?.setVisibility(View.VISIBLE)
                if (result.isNotEmpty()) {
                    this@BrandDetailPageActivity.showOutlet(result[0])
                } else {
                    // An empty result still reveals the content layout but leaves its fields
                    // unfilled; the indefinite snackbar stays until its retry action reruns the
                    // same call.
                    val snackbar = Snackbar.make(findViewById<View>(android.R.id.content), "Brand tidak ditemukan", Snackbar.LENGTH_INDEFINITE)
                    snackbar.setAction("Ulang") {
                        outletCall?.reload()
                    }
                    snackbar.show()
                }
            }

            override fun onError(errorMessage: ErrorMessage) {
                progressDialog.dismiss()
                // On an error the content stays hidden, and the snackbar text comes from
                // ErrorMessage.toString().
                val snackbar = Snackbar.make(findViewById<View>(android.R.id.content), errorMessage.toString(), Snackbar.LENGTH_INDEFINITE)
                snackbar.setAction("Ulang") {
                    outletCall?.reload()
                }
                snackbar.show()
            }

            override fun onCanceled() {
                progressDialog.dismiss()
            }
        })

        // Starts the request; the same reload() is reused by the retry actions and by a successful
        // return from the e-card screen.
        this.outletCall?.reload()

        // Promos and deals are queried by the same brand id and filtered later in showPromos.
        this.promoCall = ResponseCallback(ApiClient.getUserService().getDranoToPromoAndDeals(OutletItem.queryByOutlet(this.outletId)))
        this.promoCall?.setListener(object : ResponseCallback.ResultListener<ArrayList<OutletItem>> {
            override fun onSuccess(body: ArrayList<OutletItem>?, errorId: String?, code: Int?) {
                findViewById<SmoothProgressBar>(ViewIds.progressBarPromo)?.setVisibility(View.GONE)
                // A null or empty body leaves the promo section as it is, so the empty-promo
                // layout appears only when items arrive but none pass the filter.
                if (body != null && body.isNotEmpty()) {
                    this@BrandDetailPageActivity.showPromos(body)
                }
            }

            override fun onError(errorMessage: ErrorMessage?) {
                this@BrandDetailPageActivity.findViewById<SmoothProgressBar>(ViewIds.progressBarPromo)?.setVisibility(View.GONE)
                val snackbar = Snackbar.make(findViewById<View>(android.R.id.content), errorMessage.toString(), Snackbar.LENGTH_INDEFINITE)
                snackbar.setAction("Ulang") {
                    promoCall?.reload()
                }
                snackbar.show()
            }

            override fun onStart() {
                this@BrandDetailPageActivity.findViewById<SmoothProgressBar>(ViewIds.progressBarPromo).setVisibility(View.VISIBLE)
            }

            override fun onCanceled() {
                this@BrandDetailPageActivity.findViewById<SmoothProgressBar>(ViewIds.progressBarPromo)?.setVisibility(View.GONE)
            }
        })

        this.promoCall?.reload()

        // The store query takes the brand id and whatever value location holds when this line
        // runs.
        this.storeCall = ResponseCallback(ApiClient.getUserService().getStoreByOutletList(Store.queryByOutletNou(this.outletId, this.location)))
        this.storeCall?.setListener(object : ResponseCallback.ResultListener<ArrayList<Store>> {
            override fun onSuccess(body: ArrayList<Store>?, errorId: String?, code: Int?) {
                findViewById<SmoothProgressBar>(ViewIds.progressBarStore).setVisibility(View.GONE)
                // Only a non-empty list reaches showStores, which is the only place the store
                // section is made visible.
                if (body != null && body.isNotEmpty()) {
                    this@BrandDetailPageActivity.showStores(body)
                }
            }

            override fun onError(errorMessage: ErrorMessage?) {
                this@BrandDetailPageActivity.findViewById<SmoothProgressBar>(ViewIds.progressBarStore).setVisibility(View.GONE)
                val snackbar = Snackbar.make(findViewById<View>(android.R.id.content), errorMessage.toString(), Snackbar.LENGTH_INDEFINITE)
                snackbar.setAction("Ulang") { storeCall?.reload() }
                snackbar.show()
            }

            override fun onStart() {
                this@BrandDetailPageActivity.findViewById<SmoothProgressBar>(ViewIds.progressBarStore).setVisibility(View.VISIBLE)
            }

            override fun onCanceled() {
                this@BrandDetailPageActivity.findViewById<SmoothProgressBar>(ViewIds.progressBarStore).setVisibility(View.GONE)
            }
        })

        this.storeCall?.reload()

        // The read-more text is handled in onClick, which toggles the description.
        findViewById<TextView>(ViewIds.textViewReadMore).setOnClickListener(this)
    }

    /**
     * Fills the brand header, join button, description and program list from one outlet; it runs
     * again on each successful outlet load, including after a return from the e-card screen.
     */
    private fun showOutlet(outlet: Outlet) {
        // A null or empty logo URL becomes a null Uri, for which Picasso makes no request and
        // shows the placeholder.
        val logoUrl = TextUtils.isEmpty(outlet.logoUrl).let {
            if (it) {
                null
            } else {
                Uri.parse(outlet.logoUrl)
            }
        }
        Picasso.get().load(logoUrl).placeholder(R.drawable.loadingezee).error(R.drawable.loadingezee).fit().centerCrop().into(findViewById<ImageView>(ViewIds.imageViewLogo))

        findViewById<TextView>(ViewIds.textViewName)?.text = outlet.name
        findViewById<TextView>(ViewIds.textViewCategory).text = outlet.category?.name
        // The joined label and the join button are shown as opposites, so exactly one of them is
        // visible.
        findViewById<TextView>(ViewIds.textViewJoined)?.setVisibility(if (outlet.isUserJoined) View.VISIBLE else View.GONE)
        findViewById<Button>(ViewIds.buttonJoin)?.setVisibility(if (outlet.isUserJoined) View.GONE else View.VISIBLE)
        findViewById<Button>(ViewIds.buttonJoin)?.setOnClickListener {
            // There are three join paths: a free e-card opens the card-creation screen with
            // request code 132, an outlet with a default program e-card opens PromoEcardDialog,
            // and any other outlet logs a failed event and shows a toast.
            if (outlet.isFreeEcard) {
                this.sendSuccessClickEventGA(R.string.ga_join_membership)
                val intent = CreateFreeECardActivity.createIntent(EzeelinkApplication.getInstance(), outlet.defaultProgramEcard, false)
                this.startActivityForResult(intent, 132)
            } else {
                if (outlet.defaultProgramEcard != null) {
                    this.sendSuccessClickEventGA(R.string.ga_join_membership)
                    PromoEcardDialog(this@BrandDetailPageActivity, outlet).show()
                } else {
                    this.sendFailedClickEventGA(R.string.ga_join_membership)
                    Toast.makeText(this.applicationContext, "Promo belum tersedia", Toast.LENGTH_SHORT).show()
                }
            }
        }

        findViewById<ExpandableTextView>(ViewIds.expandableTextViewDescription).text = outlet.description

        findViewById<RecyclerView>(ViewIds.recyclerViewPrograms).setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds.recyclerViewPrograms).setNestedScrollingEnabled(false)
        findViewById<RecyclerView>(ViewIds.recyclerViewPrograms).setAdapter(ProgramAdapter(outlet.programList))

        findViewById<ExpandableTextView>(ViewIds.expandableTextViewDescription).setAnimationDuration(250L)
        findViewById<ExpandableTextView>(ViewIds.expandableTextViewDescription).setInterpolator(OvershootInterpolator())

        // Collapsing hides the program list, and expanding shows it only when the outlet has
        // programs, so the read-more link also reveals programs.
        findViewById<ExpandableTextView>(ViewIds.expandableTextViewDescription).addOnExpandListener(object: ExpandableTextView.OnExpandListener {
            override fun onCollapse(view: ExpandableTextView) {
                findViewById<TextView>(ViewIds.textViewReadMore).text = "Selengkapnya"
                findViewById<RelativeLayout>(ViewIds.layoutPrograms).visibility = View.GONE
            }

            override fun onExpand(view: ExpandableTextView) {
                findViewById<TextView>(ViewIds.textViewReadMore).text = "Sembunyikan"
                findViewById<RelativeLayout>(ViewIds.layoutPrograms).setVisibility(if (outlet.programList.isNullOrEmpty()) View.GONE else View.VISIBLE)
            }
        })

        // Posted so it runs after layout, when lineCount is known. For example, a 5-line
        // description is ellipsized and gets the read-more link, while a 2-line one gets the link
        // only when programList has entries, because expanding is then the only way to see them.
        findViewById<ExpandableTextView>(ViewIds.expandableTextViewDescription).post {
            if (findViewById<ExpandableTextView>(ViewIds.expandableTextViewDescription).lineCount > 3) {
                findViewById<ExpandableTextView>(ViewIds.expandableTextViewDescription).setEllipsize(TextUtils.TruncateAt.END)
                findViewById<TextView>(ViewIds.textViewReadMore).visibility = View.VISIBLE
            } else {
                if (outlet.programList.isNullOrEmpty()) {
                    findViewById<TextView>(ViewIds.textViewReadMore).visibility = View.GONE
                } else {
                    findViewById<TextView>(ViewIds.textViewReadMore).visibility = View.VISIBLE
                }
            }
        }

        // The description section is hidden when the description is null or empty.
        findViewById<LinearLayout>(ViewIds.layoutDescription).visibility = if (outlet.description.isNullOrEmpty()) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(ViewIds.layoutContent).visibility = View.VISIBLE
    }

    /**
     * Builds a new adapter on each call, fills it with the filtered items and switches between the
     * list and the empty-promo layout; null or empty input attaches an adapter with no items.
     */
    private fun showPromos(items: ArrayList<OutletItem>?) {
        this.promoAdapter = BrandPromoAdapter()
        this.promoAdapter?.setListener(this)
        findViewById<RecyclerView>(ViewIds.recyclerViewPromos).setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds.recyclerViewPromos).adapter = promoAdapter

        // Only e-voucher items are listed
        val dranotoItems = ArrayList<OutletItem>()
        if (items != null && items.isNotEmpty()) {
            for (item in items) {
                if (item.isDranoto) {
                    dranotoItems.add(item)
                }
            }
            this.promoAdapter?.setItems(dranotoItems)
            findViewById<RecyclerView>(ViewIds.recyclerViewPromos).setVisibility(if (dranotoItems.isEmpty()) View.GONE else View.VISIBLE)
            findViewById<LinearLayout>(ViewIds.layoutEmptyPromo).setVisibility(if (dranotoItems.isEmpty()) View.VISIBLE else View.GONE)
        }
    }

    /**
     * Lists at most three stores inline; a longer list shows a see-all button whose dialog
     * receives the full list.
     */
    private fun showStores(stores: ArrayList<Store>?) {
        this.storeAdapter = StoreAdapter()
        this.storeAdapter?.setListener(this)
        findViewById<RecyclerView>(ViewIds.recyclerViewStores).setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds.recyclerViewStores).setAdapter(storeAdapter)
        stores?.let {
            if (stores.size > 3) {
                // Show the first three stores; the full list opens in a dialog
                val buffered = ArrayList<Store>()
                var i = 0
                // Trace for 5 stores: i=0 adds stores[0], i=1 adds stores[1], and i=2 adds
                // stores[2] with j becoming 3, so the three stores are set and the loop breaks;
                // the size check above guarantees that stores[2] exists.
                while(true) {
                    val j = i + 1
                    buffered.add(stores[i])
                    if (j > 2) {
                        this.storeAdapter?.setStores(buffered)
                        findViewById<Button>(ViewIds.buttonSeeAllStores).setVisibility(View.VISIBLE)
                        findViewById<Button>(ViewIds.buttonSeeAllStores).setOnClickListener {
                            RedeemableStoreDialog(this@BrandDetailPageActivity, stores).show()
                        }
                        break
                    }
                    i = j
                    continue
                }
            } else {
                // Lists of three or fewer stores are shown whole, so the see-all button is hidden.
                findViewById<Button>(ViewIds.buttonSeeAllStores).setVisibility(View.GONE)
                this.storeAdapter?.setStores(stores)
            }
            findViewById<LinearLayout>(ViewIds.layoutStores).setVisibility(View.VISIBLE)
        }
    }

    /**
     * Cancels any request still pending when the page is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()

        this.outletCall?.cancel()
        this.promoCall?.cancel()
        this.storeCall?.cancel()
    }

    /**
     * Opens the promo detail screen with request code 193; a RESULT_OK return closes this page.
     */
    override fun onDetailsClick(voucher: Voucher?) {
        val intent = DranoToPromoDetailActivity.createIntent(this, voucher?.id)
        this.startActivityForResult(intent, 193)
    }

    /**
     * The store detail screen is started without a request code, so its result is not handled
     * here.
     */
    override fun onStoreClick(store: Store) {
        startActivity(StoreDetailActivity.createIntent(EzeelinkApplication.getInstance(), store))
    }

    /**
     * RESULT_OK from 132, the free e-card screen, reloads the outlet so the join button and joined
     * label reflect the new membership; RESULT_OK from 193, the promo detail screen, closes this
     * page.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Other results leave the page unchanged.
        if (resultCode == RESULT_OK) {
            when(requestCode) {
                132 -> {
                    this.outletCall?.reload()
                }
                193 -> {
                    this.finish()
                }
            }
        }
        if (resultCode == RESULT_OK && requestCode == 193) {
            this.finish()
        }
    }

    /**
     * Toggling fires the expand listener set in showOutlet, which switches the link text and the
     * program section.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.textViewReadMore) {
            findViewById<ExpandableTextView>(ViewIds.expandableTextViewDescription).toggle()
        }
    }
}
