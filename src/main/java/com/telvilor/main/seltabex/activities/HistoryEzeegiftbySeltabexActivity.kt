/*
 * Shows the usage history of one gift card. onCreate reads an id from the intent and loads a
 * transaction record through a logout-aware request. bindHistory then fills a header and a list of
 * history rows from that record. While loading, a spinner replaces both the header container and
 * the list. On failure both stay hidden, and an error layout offers a retry that reloads the same
 * request; the request is cancelled in onDestroy.
 */
package com.telvilor.main.seltabex.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.ui.LayoutError

import app.di3.ViewIds
import app.seltabex.HistoryBySeltabexAdapter
import app.network3.ApiServices
import api.toLogoutAware
import giftcard.data.SeltaBexTransaction
import network.BaseCallback

class HistoryEzeegiftbySeltabexActivity : BaseActivity2() {

    private var adapter: HistoryBySeltabexAdapter? = null
    var detailJob: BaseCallback<SeltaBexTransaction>? = null
        private set


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_ezeegiftby_seltabex)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val extras = intent.extras
        if (extras == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // A missing or non-long extra gives 0, which is then sent as the id.
        val seltabexId = extras.getLong(EKEY_SELTABEX_ID)

        detailJob = ApiServices.accountApi.getHistoryDetail(SeltaBexTransaction.buildIdParams(seltabexId))
            .toLogoutAware()
            .setOnStart {
                // The header and list are hidden during the load and shown again by onFinish.
                findViewById<ProgressBar>(ViewIds.vProgress)?.visibility = View.VISIBLE
                findViewById<RelativeLayout>(ViewIds.vHistoryContainer)?.visibility = View.GONE
                findViewById<RecyclerView>(ViewIds.vHistoryList)?.visibility = View.GONE
            }
            .setOnFinish {
                findViewById<ProgressBar>(ViewIds.vProgress)?.visibility = View.GONE
                findViewById<RelativeLayout>(ViewIds.vHistoryContainer)?.visibility = View.VISIBLE
                findViewById<RecyclerView>(ViewIds.vHistoryList)?.visibility = View.VISIBLE
            }
            .setOnSuccess { detail, _ ->
                bindHistory(detail)
            }.setOnFailure { error ->
                findViewById<RelativeLayout>(ViewIds.vHistoryContainer)?.visibility = View.GONE
                findViewById<RecyclerView>(ViewIds.vHistoryList)?.visibility = View.GONE
                findViewById<LayoutError>(ViewIds.vError)?.apply {
                    setText(error.toString())
                    // Retry reuses the same callback and all its handlers.
                    setListener { detailJob?.load() }
                    show()
                }
            }
        detailJob?.load()

    }


    /**
     * data may be null; in that case each header text is set to null and no rows are added.
     */
    fun bindHistory(data: SeltaBexTransaction?) {
        val header = data?.getHeader()

        findViewById<TextView>(ViewIds.vDetailGiftTitle)?.text = header?.getOutletName()
        findViewById<TextView>(ViewIds.vNominal)?.text = header?.getNominal()

        // Status badge: 3 reads HABIS TERPAKAI and 4 reads EXPIRED, while 1 and 2 both read AKTIF
        // with the same background. Any other value, or a null header, leaves the badge as the
        // layout defines it.
        if (header?.getStatusId() == 3) {
            findViewById<TextView>(ViewIds.vDetailGiftTglExpired).text = "HABIS TERPAKAI"
            findViewById<TextView>(ViewIds.vDetailGiftTglExpired).background = resources.getDrawable(R.drawable.bg_habis_terpakai)
        } else if (header?.getStatusId() == 4) {
            findViewById<TextView>(ViewIds.vDetailGiftTglExpired).text = "EXPIRED"
            findViewById<TextView>(ViewIds.vDetailGiftTglExpired).background = resources.getDrawable(R.drawable.bg_expired)
        }else if (header?.getStatusId() == 2) {
            findViewById<TextView>(ViewIds.vDetailGiftTglExpired).text = "AKTIF"
            findViewById<TextView>(ViewIds.vDetailGiftTglExpired).background = resources.getDrawable(R.drawable.bg_aktif)
        }else if (header?.getStatusId() == 1) {
            findViewById<TextView>(ViewIds.vDetailGiftTglExpired).text = "AKTIF"
            findViewById<TextView>(ViewIds.vDetailGiftTglExpired).background = resources.getDrawable(R.drawable.bg_aktif)
        }
        // vSaldoAwal shows the header's remaining balance.
        findViewById<TextView>(ViewIds.vSaldoAwal).text = header?.getRemainingBalance()

        // A new adapter is created on every bind, so rows from an earlier load are not carried
        // over.
        adapter = HistoryBySeltabexAdapter()

        findViewById<RecyclerView>(ViewIds.vHistoryList).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@HistoryEzeegiftbySeltabexActivity)
            adapter = this@HistoryEzeegiftbySeltabexActivity.adapter
            // The divider follows the orientation of the linear layout manager set just above.
            addItemDecoration(DividerItemDecoration(this@HistoryEzeegiftbySeltabexActivity, (layoutManager as LinearLayoutManager).orientation))
        }

        val list = data?.getDetail()
        // A null detail list leaves the new adapter empty.
        if (list != null)
            adapter?.addHistories(list)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (detailJob != null)
            detailJob!!.cancel()
    }

    companion object {

        /**
         * This key differs from the detail screen's key, so callers must build the intent through
         * createIntent.
         */
        private const val EKEY_SELTABEX_ID = "HistoryEzeegiftbySeltabexActivity.seltabexId"

        /**
         * Called from GiftCardDetailActivity with the gift card id from its loaded detail.
         */
        fun createIntent(context: Context, seltabexId: Long?): Intent {
            val intent = Intent(context, HistoryEzeegiftbySeltabexActivity::class.java)
            intent.putExtra(EKEY_SELTABEX_ID, seltabexId)
            return intent
        }
    }
}
