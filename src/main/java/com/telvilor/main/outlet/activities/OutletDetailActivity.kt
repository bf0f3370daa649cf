/*
 * Loads one outlet by its number and shows its detail page. onCreate takes an outlet or a bare
 * number from the intent extras and closes early when neither gives a number. It then starts one
 * reloadable request that shows progress, binds the first returned outlet or offers a retry
 * snackbar. bindOutlet fills either the merchant or the non-merchant header, the banner and a
 * three-tab pager, selecting the requested tab. Joining a membership either opens a free e-card
 * screen whose OK result reloads the outlet, shows a toast, or opens a paid promo dialog.
 */
package com.telvilor.main.outlet.activities

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import app.network3.ApiClient
import app.network3.ResponseCallback
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.loyalty.card.activity.CreateFreeECardActivity
import com.telvilor.main.model.ErrorMessage
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.tabs.TabLayout
import com.squareup.picasso.Picasso
import app.dialog6.PromoEcardDialog
import app.outlet.ui.OutletInfoFragment
import app.outlet.ui.OutletPromoFragment
import app.outlet.ui.OutletStoreFragment
import outlet.model.Outlet
import app.util.applyErrorStyle
import app.di3.ViewIds

class OutletDetailActivity : BaseActivity2() {

    private var outlet: Outlet? = null
    private var tabPosition: Int = 0
    /**
     * A single loader is kept for the activity so retries, the join result and onDestroy all act
     * on the same request.
     */
    private var outletLoader: ResponseCallback<ArrayList<Outlet>>? = null
    /**
     * Bumped on every bind so each new pager adapter hands out fresh item ids.
     */
    private var pagerGeneration: Long = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_outlet_detail2)
        setSupportActionBar(findViewById<Toolbar>(ViewIds.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""
        // Lay the content out behind the status bar
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN

        val bundle = intent.extras
        if (bundle == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        outlet = bundle.get(OUTLET) as Outlet?
        val nou: Long? = if (outlet != null) outlet?.nou else bundle.getLong(NOU)
        // Defaults to the first tab when the extra is absent.
        tabPosition = bundle.getInt(TAB_POSITION, 0)
        if (nou == null) {
            Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        val call = ApiClient.getUserService().getMerchantOutlets(Outlet.queryByNou(nou))
        outletLoader = ResponseCallback(call)
        // Content stays hidden from onStart until onSuccess; onError leaves the progress state as
        // it is and only adds a retry snackbar.
        outletLoader?.setListener(object : ResponseCallback.ResultListener<ArrayList<Outlet>> {
            override fun onStart() {
                findViewById<View>(ViewIds.progressBar)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(ViewIds.contentLayout)?.visibility = View.GONE
            }

            override fun onSuccess(
                result: ArrayList<Outlet>,
                errorId: String,
                status: Int?
            ) {
                findViewById<View>(ViewIds.progressBar)?.visibility = View.GONE
                findViewById<LinearLayout>(ViewIds.contentLayout)?.visibility = View.VISIBLE
                // A successful but empty response is treated as not found and offers the same
                // reload as an error.
                if (result.isEmpty()) {
                    val snackbar = Snackbar
                        .make(
                            findViewById(android.R.id.content),
                            "Brand tidak ditemukan",
                            Snackbar.LENGTH_INDEFINITE)
                    snackbar.setAction("Ulang") { retryLoadBrand(this@OutletDetailActivity, it)}
                    snackbar.applyErrorStyle()
                    snackbar.show()

                } else {
                    // Only the first outlet is used even if the query returns several.
                    outlet = result[0]
                    outlet?.let { bindOutlet(it) }
                }
            }

            override fun onError(errorMessage: ErrorMessage) {
                val snackbar = Snackbar
                    .make(
                        findViewById(android.R.id.content),
                        errorMessage.toString(),
                        Snackbar.LENGTH_INDEFINITE)
                snackbar.setAction("Ulang") { retryLoadOutlet(this@OutletDetailActivity, it)}
                snackbar.applyErrorStyle()
                snackbar.show()
            }

            override fun onCanceled() {
            }
        })
        outletLoader?.reload()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops a late response from touching views of a destroyed activity.
        outletLoader?.cancel()
    }

    /**
     * Both retry handlers reload the same request; the tapped view is not used.
     */
    private fun retryLoadBrand(activity: OutletDetailActivity, view: View) {
        activity.outletLoader?.reload()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun retryLoadOutlet(activity: OutletDetailActivity, view: View) {
        activity.outletLoader?.reload()
    }

    /**
     * Called again after each reload, such as after joining, so every visibility and the pager are
     * set fresh each time.
     */
    private fun bindOutlet(outlet: Outlet) {
        findViewById<LinearLayout>(ViewIds.contentLayout)?.visibility = View.VISIBLE
        if (outlet.isEzeeMerchant) {
            findViewById<RelativeLayout>(ViewIds.merchantLayout)?.visibility = View.VISIBLE
            findViewById<RelativeLayout>(ViewIds.nonMerchantLayout)?.visibility = View.GONE

            // An empty or null logo URL becomes a null Uri, so Picasso starts no request and shows
            // the placeholder image.
            val logoUri =
                if (TextUtils.isEmpty(outlet.logoUrl)) null
                else Uri.parse(outlet.logoUrl)
            Picasso.get()
                .load(logoUri)
                .placeholder(R.drawable.loadingezee)
                .error(R.drawable.loadingezee)
                .fit()
                .centerCrop()
                .into(findViewById<ImageView>(ViewIds.merchantLogo))

            findViewById<TextView>(ViewIds.merchantNameText)?.text = outlet.name
            // The joined badge and the join button are opposites, so exactly one of them is
            // visible.
            findViewById<TextView>(ViewIds.joinedBadge)?.visibility =
                if (outlet.isUserJoined) View.VISIBLE else View.GONE
            findViewById<Button>(ViewIds.joinButton)?.visibility =
                if (outlet.isUserJoined) View.GONE else View.VISIBLE

            findViewById<Button>(ViewIds.joinButton)
                ?.setOnClickListener { onJoinMembershipClick(outlet, this@OutletDetailActivity, it) }
        } else {
            findViewById<RelativeLayout>(ViewIds.merchantLayout)?.visibility = View.GONE
            findViewById<RelativeLayout>(ViewIds.nonMerchantLayout)?.visibility = View.VISIBLE

            val logoUri =
                if (TextUtils.isEmpty(outlet.logoUrl)) null
                else Uri.parse(outlet.logoUrl)
            Picasso.get()
                .load(logoUri)
                .placeholder(R.drawable.loadingezee)
                .error(R.drawable.loadingezee)
                .fit()
                .centerCrop()
                .into(findViewById<ImageView>(ViewIds.logo))

            findViewById<TextView>(ViewIds.nameText)?.text = outlet.name
        }

        val bannerUri =
            if (TextUtils.isEmpty(outlet.banner)) null
            else Uri.parse(outlet.banner)
        Picasso.get()
            .load(bannerUri)
            .placeholder(R.drawable.loadingezee)
            .error(R.drawable.loadingezee)
            .fit()
            .centerInside()
            .into(findViewById<ImageView>(ViewIds.bannerImage))

        // A limit of 3 is at least the page count, so all three fragments stay alive once created.
        findViewById<ViewPager>(ViewIds.viewPager)?.offscreenPageLimit = 3
        // Incremented before the adapter is built, because the adapter copies the value when it is
        // constructed.
        pagerGeneration++
        findViewById<ViewPager>(ViewIds.viewPager)?.adapter = OutletPagerAdapter(supportFragmentManager, outlet)
        findViewById<TabLayout>(ViewIds.tabLayout)?.setupWithViewPager(findViewById(ViewIds.viewPager))
        // getTabAt returns null for a position outside 0..2, and then no tab is selected
        // explicitly.
        findViewById<TabLayout>(ViewIds.tabLayout)?.getTabAt(tabPosition)?.select()
    }

    /**
     * Each page fragment is built from the outlet captured at construction, so a reload needs a
     * new adapter to show new data.
     */
    private inner class OutletPagerAdapter(fm: FragmentManager, private val outlet: Outlet) : FragmentPagerAdapter(fm) {
        private val generation: Long = pagerGeneration

        override fun getItemId(position: Int): Long {
            // FragmentPagerAdapter tags cached fragments by this id. For generation 2, count 3 and
            // position 1 the id is 7, which never matches generation 1's ids 3 to 5, so stale
            // fragments are not reused.
            return generation * getCount() + position
        }
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> OutletInfoFragment.create(outlet)
                1 -> OutletPromoFragment.factory.newInstance(outlet)
                2 -> OutletStoreFragment.create(outlet)
                else -> OutletStoreFragment.create(outlet)
            }
        }

        override fun getCount(): Int {
            return 3
        }

        override fun getPageTitle(position: Int): CharSequence {
            return when (position) {
                0 -> "Info"
                1 -> "Product"
                2 -> "Store"
                else -> ""
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 132 is the request code used when opening the free e-card screen; an OK result means the
        // user joined, so the outlet is reloaded to update the badge and button.
        if (requestCode == 132 && resultCode == Activity.RESULT_OK) {
            // User already join membership
            outletLoader?.reload()
        }
    }

    companion object {
        /**
         * NOU and TAB_POSITION are built on this key, so all three extra keys share one prefix.
         */
        const val OUTLET = "OutletDetailActivity.outlet"
        const val NOU = OUTLET + ".nou"
        const val TAB_POSITION = OUTLET + ".tabPosition"

        @Suppress("UNUSED_PARAMETER")
        private fun onJoinMembershipClick(outlet: Outlet, activity: OutletDetailActivity, view: View) {
            if (outlet.isFreeEcard) {
                // PROGRAM E-CARD GRATIS
                activity.sendSuccessClickEventGA(R.string.ga_join_membership)
                val intent = CreateFreeECardActivity.createIntent(
                    EzeelinkApplication.getInstance(),
                    outlet.defaultProgramEcard,
                    false
                )
                activity.startActivityForResult(intent, 132)
            } else if (outlet.defaultProgramEcard == null) {
                // PROGRAM E-CARD BELUM TERSEDIA
                activity.sendFailedClickEventGA(R.string.ga_join_membership)
                Toast.makeText(activity.applicationContext, "Promo belum tersedia", Toast.LENGTH_SHORT)
                    .show()
            }else {
                // PROGRAM E-CARD BERBAYAR
                activity.sendSuccessClickEventGA(R.string.ga_join_membership)
                PromoEcardDialog(activity, outlet).show()
            }
        }
    }
}
