/*
 * Shows the detail of one outlet promo. onCreate loads the intent extras into a view model. If the
 * promo is already there it is bound at once; otherwise it is fetched, and LiveData observers
 * react to the loading state, the fetched list and errors. Binding loads a banner, renders the
 * detail page in a JavaScript-enabled WebView that sends link taps to other activities, and offers
 * an action button for available promos. The companion object builds the launch intents and holds
 * the observer and click callbacks, which take the activity as a parameter.
 */
package com.telvilor.main.outlet.activities

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProviders
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.bpr.BPRActivity
import com.telvilor.main.dranoto.activities.DranoToPromoDetailActivity
import com.telvilor.main.ezeepasar.EzeepasarActivity
import com.telvilor.main.promocode.activities.DetailPromoCodeActivity
import com.telvilor.main.referral.activities.ReferralCodeActivity
import com.telvilor.main.ui.BrowserActivity
import com.telvilor.main.util.ScaleImageView
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import app.util.applyErrorStyle
import app.util.createProgressDialog
import logging.Logger
import app.network2.ErrorMessage2
import app.merchant.OutletPromoDetailViewModel
import outlet.model.OutletPromo
import app.di3.ViewIds

class OutletPromoDetailActivity : BaseActivity2() {

    /**
     * Created in onCreate only after the extras check passes, then shared by all observers and the
     * retry actions.
     */
    private lateinit var vm: OutletPromoDetailViewModel
    /**
     * Assigned before the observers are registered, so loading events reaching setLoading always
     * find it initialized.
     */
    private lateinit var progressDialog: ProgressDialog


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_outlet_promo_detail)

        // With no extras there is nothing to show, so the screen closes. The return skips the rest
        // of onCreate, leaving vm and progressDialog uninitialized.
        if (intent.extras == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // These flags let the layout extend behind the system bars while keeping the layout
        // stable.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        // Add back arrow to Toolbar
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // An empty title leaves only the back arrow on the toolbar.
        supportActionBar?.title = ""

        progressDialog = createProgressDialog(message = "Mohon Tunggu")

        // Scoped to this activity through the provider, so the same instance is returned after a
        // configuration change.
        vm = ViewModelProviders.of(this).get(OutletPromoDetailViewModel::class.java)
        // Each observer is bound to this activity's lifecycle and forwards to a companion
        // function, passing the activity explicitly.
        vm.isLoading().observe(this){onLoadingChanged(this,it)  }
        vm.promoList().observe(this) { onPromoListLoaded(this, vm, it) }
        vm.errorState().observe(this) { showError(this, vm, it) }

        // The bundle is filled by either createIntent (a whole promo) or newIntentForDealsId (only
        // an id).
        intent.extras?.let { vm.readExtras(it) }

        // With no promo in hand, binding happens later in onPromoListLoaded once fetchPromo
        // delivers a list. Otherwise the promo is bound directly.
        if (vm.currentPromo() == null) {
            val progDialog = ProgressDialog(this)
            progDialog.setMessage("Mohon Tunggu")
            progDialog.setCancelable(false)
            vm.fetchPromo()
        } else {
            // The elvis fallback binds an empty OutletPromo only if currentPromo returns null on
            // this second call.
            bindPromoDetail(vm.currentPromo() ?: OutletPromo())
        }
    }

    private fun setLoading(loading: Boolean) {
        if (loading) progressDialog.show() else progressDialog.dismiss()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun bindPromoDetail(outletPromo: OutletPromo) {
        // Kotlin string concatenation turns a null merchantName into the text "null", giving for
        // example "<ga name>/null".
        setScreenName(getString(R.string.ga_deals_detail) + "/" + outletPromo.merchantName)
        sendScreen(getString(R.string.ga_deals_detail) + "/" + outletPromo.merchantName)

        // Add back arrow to Toolbar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val bannerUrl = outletPromo.bannerUrl
        // Picasso is only asked to load when there is a non-empty URL. Until then the placeholder
        // shows, and it also shows on failure.
        if (!bannerUrl.isNullOrEmpty()) {
            Picasso.get()
                .load(if (TextUtils.isEmpty(bannerUrl)) null else Uri.parse(bannerUrl))
                .placeholder(R.drawable.placeholder_dranoto_promo)
                .error(R.drawable.placeholder_dranoto_promo)
                .into(findViewById<ScaleImageView>(ViewIds.bannerImage))
        }

        // A null URL leaves the banner's visibility as the layout set it. An empty one hides it,
        // and any other value shows it.
        if (bannerUrl != null) {
            findViewById<ScaleImageView>(ViewIds.bannerImage).visibility = if (bannerUrl.isEmpty()) View.GONE else View.VISIBLE
        }

        // Enable Javascript
        val webSettings = findViewById<WebView>(ViewIds.webView).settings
        webSettings.javaScriptEnabled = true

        findViewById<WebView>(ViewIds.webView).webViewClient = object : WebViewClient() {
            // Link taps never navigate this WebView directly. Checks use substring matching in
            // order, so a URL containing "ezeepasar.com" anywhere goes to EzeepasarActivity even
            // if it also contains the BPR path. Anything unmatched opens BrowserActivity.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                try {
                    if (url.contains("ezeepasar.com")) {
                        startActivity(EzeepasarActivity.createIntent(EzeelinkApplication.getInstance(), url))
                    } else if (url.contains("ezeelink.co.id/bpr")) {
                        startActivity(BPRActivity.createIntentWithUrl(EzeelinkApplication.getInstance(), url))
                    } else {
                        startActivity(BrowserActivity.createIntent(EzeelinkApplication.getInstance(), url))
                    }
                } catch (e: Exception) {
                    // If starting the activity throws, the URL is loaded inside this WebView
                    // instead.
                    view.loadUrl(url)
                }

                // Returning true tells the WebView the app handled the URL, in both the normal and
                // the fallback path.
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {}

            // Load errors are only logged; no message is shown to the user.
            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                Logger.log("onReceiveError : $errorCode : $description")
            }
        }

        findViewById<WebView>(ViewIds.webView).webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)

                findViewById<ProgressBar>(ViewIds.progressBar).progress = newProgress
                // The bar stays visible for any progress below 100 and is hidden once loading
                // reports 100.
                if (newProgress != 100) {
                    findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
                } else {
                    findViewById<ProgressBar>(ViewIds.progressBar).visibility = View.GONE
                }
            }
        }

        val detailWebview = findViewById<WebView>(ViewIds.webView)

        detailWebview.loadUrl(outletPromo.detailUrl ?: "")

        // Available promo only
        if (outletPromo.isAvailable) {
            // The action button is only shown and wired for available promos; the listener
            // captures this promo instance.
            findViewById<Button>(ViewIds.actionButton).visibility = View.VISIBLE
            findViewById<Button>(ViewIds.actionButton).setOnClickListener { onPromoActionClick(outletPromo, this, it) }

        } else {
            findViewById<Button>(ViewIds.actionButton).visibility = View.GONE
        }
    }

    companion object {

        /**
         * Carries the whole promo, so the activity can bind without a fetch when the view model
         * exposes it as currentPromo.
         */
        fun createIntent(context: Context, outletPromo: OutletPromo?): Intent {
            val intent = Intent(context, OutletPromoDetailActivity::class.java)
            intent.putExtra("OutletPromoDetailActivity.outletpromo", outletPromo)

            return intent
        }

        /**
         * Carries only an id, so the promo arrives through the fetch path.
         */
        fun newIntentForDealsId(context: Context?, dealsId: String?): Intent {
            val intent = Intent(context, OutletPromoDetailActivity::class.java)
            intent.putExtra("OutletPromoDetailActivity.dealsId", dealsId)

            return intent
        }

        private fun onLoadingChanged(activity: OutletPromoDetailActivity, loading: Boolean) {
            activity.setLoading(loading)
        }

        private fun onPromoListLoaded(activity: OutletPromoDetailActivity, viewModel: OutletPromoDetailViewModel, outletPromos: ArrayList<OutletPromo>?) {
            // Only the first promo of a non-empty list is shown. A null or empty list produces an
            // indefinite snackbar whose action asks the view model to retry.
            if (outletPromos != null && !outletPromos.isEmpty()) {
                val outletPromo = outletPromos[0]
                activity.bindPromoDetail(outletPromo)
            } else {
                val snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "promo tidak ditemukan", Snackbar.LENGTH_INDEFINITE)
                snackbar.setAction("Ulang") { v: View -> onRetryPromoClick(viewModel, v) }
                applyErrorStyle(snackbar)
                snackbar.show()
            }
        }

        /**
         * The clicked view is ignored; retrying is left entirely to the view model.
         */
        private fun onRetryPromoClick(viewModel: OutletPromoDetailViewModel, view: View) {
            viewModel.retry()
        }

        private fun showError(activity: OutletPromoDetailActivity, viewModel: OutletPromoDetailViewModel, errorMessage: ErrorMessage2) {
            // The error text is whatever ErrorMessage2.toString() yields. The snackbar stays until
            // dismissed or its retry action is used.
            val snackbar = Snackbar.make(activity.findViewById(android.R.id.content), errorMessage.toString(), Snackbar.LENGTH_INDEFINITE)
            snackbar.setAction("Ulang") { v: View -> onRetryErrorClick(viewModel, v) }
            applyErrorStyle(snackbar)
            snackbar.show()
        }

        /**
         * Same effect as onRetryPromoClick; the two differ only in which snackbar calls them.
         */
        private fun onRetryErrorClick(viewModel: OutletPromoDetailViewModel, view: View) {
            viewModel.retry()
        }

        private fun onPromoActionClick(outletPromo: OutletPromo, activity: OutletPromoDetailActivity, v: View) {
            // Type flags are tested in this fixed order and the first true one decides the
            // destination. If none is true, the click does nothing.
            if (outletPromo.isPromoType100) {
                // E-VOUCHER
                activity.startActivity(DranoToPromoDetailActivity.createIntent(activity.applicationContext, outletPromo.refId))
            } else if (outletPromo.isPromoType101) {
                // BRAND
                activity.startActivity(BrandDetailPageActivity.createIntent(activity.applicationContext, null, outletPromo.refId))
            } else if (outletPromo.isPromoType103) {
                // Types 101, 103 and 104 all open the same brand page with a null second argument
                // and the promo's refId.
                activity.startActivity(BrandDetailPageActivity.createIntent(activity.applicationContext, null, outletPromo.refId))
            } else if (outletPromo.isPromoType104) {
                activity.startActivity(BrandDetailPageActivity.createIntent(activity.applicationContext, null, outletPromo.refId))
            } else if (outletPromo.isPromoType102) {
                // Type 102 opens a store page through the createIntentByNou builder, passing
                // refId.
                activity.startActivity(StoreDetailActivity.createIntentByNou(activity.applicationContext, outletPromo.refId))
            } else if (outletPromo.isPromoType105) {
                // Type 105 returns to the main screen through its merchant intent for this refId.
                activity.startActivity(MainV2Activity.createMerchantIntent(activity.applicationContext, outletPromo.refId))
            } else if (outletPromo.isPromoType107) {
                // PROMO CODE
                activity.startActivity(DetailPromoCodeActivity.newIntent(activity.applicationContext, outletPromo.refId, 2))
            } else if (outletPromo.isPromoType106) {
                // REFERRAL
                activity.startActivity(Intent(activity.applicationContext, ReferralCodeActivity::class.java))
            }
        }
    }
}
