/*
 * Lets the user pick active Seltabex items to cover a price passed in by createIntent. It loads
 * them page by page from getAllActiveSeltabex and returns the selection with a flag saying whether
 * it reaches that price. onCreate reads the extras, gives the price to ActiveGiftAdapter as its
 * limit, and builds the loader, whose callbacks switch the progress, list and empty views and
 * append each page to the adapter. SeltabexScrollListener reaches the loader through getLoader.
 * Each selection calls onChooseClicked, which refreshes the total and balanceEnough, and onClick
 * reads both.
 */
package com.telvilor.main.seltabex.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import app.seltabex.ActiveGiftAdapter
import app.network3.ApiServices
import app.network3.toLogoutAware
import app.util.applyErrorStyle
import app.util.formatRupiah
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.google.android.material.snackbar.Snackbar
import giftcard.data.SeltaBexOutlet
import giftcard.data.GiftCardItem
import network.BaseCallback

class ChooseSeltabexActiveActivity : BaseActivity2(), View.OnClickListener, ActiveGiftAdapter.ActiveGiftListener {
    /**
     * Set from the PRICE_INTENT_KEY extra. getLong gives 0 when the key is absent, and the limit
     * and the balance check then compare against 0.
     */
    private var price: Long? = 0
    /**
     * This filter goes to buildFilteredParams for the first page and, through getFiturCode, for
     * every later page. getInt gives 0 when it is absent.
     */
    private var fiturCode: Int? = 0
    private var adapter: ActiveGiftAdapter? = null
    private var loader: BaseCallback<ArrayList<GiftCardItem>>? = null
    /**
     * The page last requested through setOnNextPage. A value of 0 makes setOnStart show the
     * full-screen progress bar; any other value shows the smaller load-more bar.
     */
    private var page = 0
    /**
     * Recomputed in each onChooseClicked call. For example, a total of 50,000 against a price of
     * 40,000 makes it true.
     */
    private var balanceEnough = false

    /**
     * This is read by SeltabexScrollListener to request further pages.
     */
    fun getLoader(): BaseCallback<ArrayList<GiftCardItem>>? {
        return loader
    }

    /**
     * Read inside the setOnNextPage callback, so later pages use the same filter as the first.
     */
    fun getFiturCode(): Int? {
        return fiturCode
    }

    override fun onClick(v: View?) {
        if (v != null) {
            when (v.id) {
                // The pay button's listener is set under payButton (onCreate), so its clicks come
                // under that id.
                R.id.payButton -> {
                    if (adapter?.getSelected().isNullOrEmpty()) {
                        Snackbar.make(findViewById(android.R.id.content), "Silahkan pilih Seltabex terlebih dahulu", Snackbar.LENGTH_LONG).applyErrorStyle().show()
                        return
                    }
                    // Both branches return the same selection with RESULT_OK and differ only in
                    // the BALANCE_IS_ENOUGH flag. The caller must check that flag to know whether
                    // the selection covers the price.
                    if(balanceEnough){
                        val intent = Intent()
                        intent.putExtra(SELTABEX_ACTIVE, adapter?.getSelected())
                        intent.putExtra(BALANCE_IS_ENOUGH, true)
                        setResult(RESULT_OK, intent)
                        finish()
                    }else{
                        val intent = Intent()
                        intent.putExtra(SELTABEX_ACTIVE, adapter?.getSelected())
                        intent.putExtra(BALANCE_IS_ENOUGH, false)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_seltabex_active)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val bundle = intent.extras
        // Missing extras close the activity with no result set, so the caller gets
        // RESULT_CANCELED.
        if (bundle == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        price = bundle.getLong(PRICE_INTENT_KEY)
        fiturCode = bundle.getInt(CHOOSE_FITUR_CODE)

        findViewById<TextView>(ViewIds.priceText).text = price?.formatRupiah()

        // The total starts at zero. totalLayout keeps its layout visibility until the first
        // onChooseClicked call.
        findViewById<TextView>(ViewIds.totalText).text = 0.formatRupiah()
        adapter = ActiveGiftAdapter()
        // The price becomes the adapter's limit as a double. A null price falls back to 0.0.
        adapter?.setLimit(price?.toDouble() ?: 0.0)
        adapter?.setListener(this)
        findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            setHasFixedSize(true)
            adapter = this@ChooseSeltabexActiveActivity.adapter
            // No layout manager is set in code, so the layout must supply a LinearLayoutManager,
            // or the scroll listener's cast throws.
            addOnScrollListener(SeltabexScrollListener(this@ChooseSeltabexActiveActivity, layoutManager))
        }
        // The first request asks for page 0. Later pages reuse this loader with a new call set in
        // setOnNextPage.
        loader = ApiServices.accountApi.getAllActiveSeltabex(SeltaBexOutlet.buildFilteredParams(0, fiturCode)).toLogoutAware()
                .setOnStart {
                    // On the first page the list is hidden behind the full-screen progress bar.
                    // Later pages keep the list visible and show only the load-more bar.
                    if (page == 0) {
                        findViewById<ProgressBar?>(ViewIds.progressBar)?.visibility = View.VISIBLE
                        findViewById<RecyclerView?>(ViewIds.recyclerView)?.visibility = View.GONE
                    } else {
                        findViewById<ProgressBar?>(ViewIds.loadMoreProgressBar)?.visibility = View.VISIBLE
                    }
                }?.setOnFinish {
                    // Both bars are hidden whichever page has finished.
                    findViewById<ProgressBar?>(ViewIds.progressBar)?.visibility = View.GONE
                    findViewById<ProgressBar?>(ViewIds.loadMoreProgressBar)?.visibility = View.GONE
                }?.setOnSuccess { t, response ->
                    if (t.isEmpty()) {
                        // Any empty page, first or later, shows the empty layout and adds nothing
                        // to the adapter.
                        findViewById<LinearLayout?>(ViewIds.emptyLayout)?.visibility = View.VISIBLE
                    } else {
                        findViewById<RecyclerView?>(ViewIds.recyclerView)?.visibility = View.VISIBLE
                        // Non-empty pages are appended, so the list grows across pages.
                        adapter?.addGifts(t)
                    }
                }?.setOnNextPage {
                    // Replaces the loader's call with one for the requested page number it, using
                    // the same fiturCode. It also records that number so setOnStart picks the
                    // right progress bar.
                    getLoader()?.call = ApiServices.accountApi.getAllActiveSeltabex(SeltaBexOutlet.buildFilteredParams(it, getFiturCode()))
                    page = it
                }?.setOnFailure {
                    // The error stays on screen until acted on. Its Ulang action calls retry.
                    Snackbar.make(findViewById(android.R.id.content), it.toString(), Snackbar.LENGTH_INDEFINITE).apply {
                        setAction("Ulang"){
                            retry(this@ChooseSeltabexActiveActivity, it)
                        }
                        applyErrorStyle()
                        show()
                    }
                }
        // The first request starts only after every callback is attached.
        loader?.load()
        findViewById<Button>(ViewIds.payButton).setOnClickListener(this)
    }


    override fun onChooseClicked() {
        // A null adapter counts as a total of 0.0.
        val nominalDipakai = adapter?.getTotal() ?: 0.0
        findViewById<TextView>(ViewIds.totalText).setTextColor(
            resources.getColor(
                if (nominalDipakai >= (
                        price?.toDouble()
                            ?: 0.0
                    )
                ) R.color.ez_green else R.color.red
            )
        )
        // Uses the same comparison as the colour choice, so a total exactly equal to the price
        // counts as enough and shows green.
        balanceEnough = nominalDipakai >= (
            price?.toDouble()
                ?: 0.0
        )
        // The total row is hidden only while the total is exactly 0.0.
        findViewById<RelativeLayout>(ViewIds.totalLayout).visibility = if(nominalDipakai!= 0.0) View.VISIBLE else View.GONE
        findViewById<TextView>(ViewIds.totalText).text = nominalDipakai.formatRupiah()
    }

    companion object {
        /**
         * Builds the intent that onCreate expects, with both the price and fiturCode extras under
         * this class's keys.
         */
        fun createIntent(context: Context, price: Long, fiturCode: Int): Intent {
            return Intent(context, ChooseSeltabexActiveActivity::class.java).apply {
                putExtra(PRICE_INTENT_KEY, price)
                putExtra(CHOOSE_FITUR_CODE, fiturCode)
            }
        }

        const val CHOOSE_FITUR_CODE = "ChooseSeltabexActiveActivity.fitur.code"
        const val BALANCE_IS_ENOUGH = "ChooseSeltabexActiveActivity.balance.is.enough"
        const val PRICE_INTENT_KEY = "ChooseSeltabexActiveActivity.price"
        const val SELTABEX_ACTIVE = "ChooseSeltabexActiveActivity.SeltabexActive"

        /**
         * Calls load on the activity's current loader. Its call may by then point at a later page
         * set by setOnNextPage.
         */
        private fun retry(activity: ChooseSeltabexActiveActivity, view: View) {
            activity.loader?.load()
        }
    }


}
