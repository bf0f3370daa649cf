/*
 * Shows one gift card fetched by id. onCreate reads the id from the launching intent and starts a
 * logout-aware request. On success, bindDetail fills the cover, logo, texts and a list of
 * redeemable features. While the request runs, a progress bar replaces the content container; on
 * failure an error layout with a retry takes its place. bindDetail also reveals the history menu
 * item that onCreateOptionsMenu hides, stores the terms for the terms dialog, and keeps the gift
 * card id used to open the history screen. Tapping a feature opens a screen chosen by the
 * feature's code.
 */
package com.telvilor.main.seltabex.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.dranoto.activities.ListDranoToDealsActivity
import com.telvilor.main.ppob.pln.activities.ListPLNProductActivity
import com.telvilor.main.ppob.pulsa.activities.PulsaPaketDataActivity
import com.telvilor.main.ui.LayoutError
import com.telvilor.main.util.ScaleImageView
import com.squareup.picasso.Picasso

import app.catalog.AppProfilingManager2
import core.RefreshEvent
import app.di3.ViewIds
import app.seltabex.RedeemableAdapter
import app.network3.ApiServices
import api.toLogoutAware
import app.util.formatRupiah
import app.util2.CircleTransformation
import giftcard.data.SeltaBexDetail
import giftcard.data.Feature
import network.BaseCallback
import ui.seltabex.SnkDialog

import org.greenrobot.eventbus.EventBus

class GiftCardDetailActivity : BaseActivity2(), View.OnClickListener, RedeemableAdapter.RedeemableClickListener {

    private var adapter: RedeemableAdapter? = null
    /**
     * Kept so the error layout's retry can call load again and onDestroy can cancel it; only this
     * class assigns it.
     */
    var detailJob: BaseCallback<SeltaBexDetail>? = null
        private set
    private var optionsMenu: Menu? = null
    private var terms: ArrayList<String>? = null
    /**
     * Gift card id from the last loaded detail; stays null until a load succeeds and is passed as
     * is to the history screen.
     */
    private var historyId: Long? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gift_card_detail)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val extras = intent.extras
        if (extras == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // Bundle.getLong yields 0 when the key is missing or not stored as a long, so the request
        // is then sent with id 0.
        val seltabexId = extras.getLong(EKEY_SELTABEX_ID)

        detailJob = ApiServices.accountApi.getDetailSeltabex(SeltaBexDetail.buildIdParams(seltabexId))
            .toLogoutAware()
            .setOnStart {
                // Runs as the request starts: the spinner is shown and the content hidden until
                // onFinish reverses both.
                findViewById<ProgressBar>(ViewIds.vProgress)?.visibility = View.VISIBLE
                findViewById<RelativeLayout>(ViewIds.vContainer)?.visibility = View.GONE
            }
            .setOnFinish {
                findViewById<ProgressBar>(ViewIds.vProgress)?.visibility = View.GONE
                findViewById<RelativeLayout>(ViewIds.vContainer)?.visibility = View.VISIBLE
            }
            .setOnSuccess { detail, _ ->
                bindDetail(detail)
                // Stored after binding; onClick only opens the terms dialog once this is non-null.
                terms = detail.getTermsAndConditions()
            }
            .setOnFailure { error ->
                findViewById<RelativeLayout>(ViewIds.vContainer)?.visibility = View.GONE
                findViewById<LayoutError>(ViewIds.vError)?.apply {
                    setText(error.toString())
                    // Retry re-runs the same callback, so the same start, finish, success and
                    // failure handlers fire again.
                    setListener { detailJob?.load() }
                    show()
                }
            }
        detailJob?.load()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (detailJob != null)
            // Cancels the request when the screen is destroyed, whether or not it has finished.
            detailJob!!.cancel()
    }

    /**
     * Called from the success handler, so it runs again after each successful retry. The menu
     * lookup does nothing while optionsMenu is still null, that is, before onCreateOptionsMenu has
     * run.
     */
    fun bindDetail(data: SeltaBexDetail) {

        //show menu history
        optionsMenu?.findItem(R.id.action_history)?.isVisible = true

        val gift = data.getGift()

        //image giftcard
        val giftCoverUrl = if (TextUtils.isEmpty(gift?.url)) null else Uri.parse(gift?.url)
        // An empty or null url was turned into a null Uri, so Picasso shows the default background
        // instead of requesting an image; the same drawable covers load errors.
        Picasso.get().load(giftCoverUrl)
            .placeholder(R.drawable.default_bg_seltabex)
            .error(R.drawable.default_bg_seltabex)
            .fit()
            .centerCrop()
            .into(findViewById<ScaleImageView>(ViewIds.vCover))

        //image logo
        val outletLogoUrl = if (TextUtils.isEmpty(gift?.outletLogo)) null else Uri.parse(gift?.outletLogo)
        // The logo is cropped into a circle by CircleTransformation, with the stub drawable for a
        // missing or failed image.
        Picasso.get().load(outletLogoUrl)
            .placeholder(R.drawable.stub)
            .error(R.drawable.stub)
            .fit()
            .centerCrop()
            .transform(CircleTransformation())
            .into(findViewById<ImageView>(ViewIds.vLogo))

        findViewById<TextView>(ViewIds.vTitle).text = gift?.outletName
        findViewById<TextView>(ViewIds.vPrice).text = gift?.balance?.formatRupiah()
        findViewById<TextView>(ViewIds.vExpiredDate).text = gift?.getExpiryDateText()
        findViewById<TextView>(ViewIds.vVoucherCode).text = "${gift?.code}"
        // The voucher code row appears only when statusId is exactly 1; a null gift or any other
        // status hides it.
        findViewById<LinearLayout>(ViewIds.vVoucherCodeLayout).visibility = if(gift?.statusId == 1) View.VISIBLE else View.GONE
        findViewById<TextView>(ViewIds.vNotes).text = data.getMessage()
        findViewById<CardView>(ViewIds.vSyaratKetentuan).setOnClickListener(this)

        // A fresh adapter is built on every bind, so features from an earlier load are not kept.
        adapter = RedeemableAdapter()
        adapter!!.setListener(this)

        findViewById<RecyclerView>(ViewIds.vList).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@GiftCardDetailActivity)
            adapter = this@GiftCardDetailActivity.adapter
        }
        // Items are set after the list has been wired to the adapter.
        adapter?.setItems(data.getFeatures())

        // Null when the response carries no gift.
        historyId = gift?.giftCardId
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.snkSeltabex -> {
                if (terms != null) {
                    SnkDialog(this, terms!!).show()
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_my_seltabex, menu)
        optionsMenu = menu
        // Both items start hidden; bindDetail later shows the history item, while the add item
        // stays hidden on this screen.
        optionsMenu?.findItem(R.id.action_history)?.isVisible = false
        optionsMenu?.findItem(R.id.action_add_seltabex)?.isVisible = false

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_history -> {
                // historyId, the gift card id from the detail, goes into the history screen's id
                // extra; it is null before a successful load.
                val intent = HistoryEzeegiftbySeltabexActivity.createIntent(this, historyId)
                startActivity(intent)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Picks a destination by feature code: 33111 opens pulsa and data packages, 33112 opens
     * best-seller deals or the main screen, and 33113 opens PLN products. 33115, 33116 and any
     * other code open nothing.
     */
    override fun onRedeemableSelected(fitur: Feature) {
        if (fitur.isCode33111) {
            val intent = Intent(this, PulsaPaketDataActivity::class.java)
            startActivity(intent)
        } else if (fitur.isCode33112) {
            val profile = AppProfilingManager2.getHotPromoProfiling()
            // The deals list opens only when a hot promo profile exists and is marked shown;
            // otherwise the main screen is used.
            if (profile != null && profile.isShown) {
                val it = ListDranoToDealsActivity.createBestSellerIntent(EzeelinkApplication.getInstance())
                startActivity(it)
            } else {
                // NEW_TASK together with CLEAR_TASK removes the existing task's activities, so the
                // main screen starts as the only one.
                val it = Intent(this, MainV2Activity::class.java)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(it)
            }
        } else if (fitur.isCode33113) {
            val intent = Intent(this@GiftCardDetailActivity, ListPLNProductActivity::class.java)
            startActivity(intent)
        }else if (fitur.isCode33115) {
            // no screen is opened for this feature
        } else if (fitur.isCode33116) {
            // no screen is opened for this feature
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()

        // Posted after the default back handling so that subscribers to RefreshEvent can reload
        // their data.
        EventBus.getDefault().post(RefreshEvent())
    }

    companion object {

        private const val EKEY_SELTABEX_ID = "GiftCardDetailActivity.seltabexId"

        /**
         * seltabexId may be null; the receiving screen reads it with getLong.
         */
        fun createIntent(context: Context, seltabexId: Long?): Intent {
            val intent = Intent(context, GiftCardDetailActivity::class.java)
            intent.putExtra(EKEY_SELTABEX_ID, seltabexId)
            return intent
        }
    }
}
