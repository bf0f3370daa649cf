/*
 * Shows gift cards in a RecyclerView and, when the confirm button is clicked, returns the
 * adapter's quantities to the caller as the activity result. onCreate must run first. It builds
 * the GiftCardAdapter and registers this activity as the adapter's listener and as the button's
 * click listener. It also attaches a GiftCardScrollListener, which asks getLoader for further
 * pages. The adapter holds the chosen quantities. The activity reads them only on confirm, and
 * reports quantity changes through onConfirm and onDismiss as analytics events.
 */
package com.telvilor.main.seltabex.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import app.seltabex.GiftCardAdapter
import app.network3.ResponseCallback
import app.util.applyErrorStyle
import app.util.hideKeyboard
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.google.android.material.snackbar.Snackbar
import giftcard.data.GiftCard
import java.util.ArrayList

/**
 * Lets the user pick gift card quantities. It returns them under SELTABEX_ACTIVE with RESULT_OK.
 */
class ChooseGiftCardActivity : BaseActivity2(), View.OnClickListener, GiftCardAdapter.GiftCardListener {

    /**
     * Created in onCreate. It holds the quantities that onClick reads, so it is null only before
     * onCreate has set it up, or when onCreate stopped early on missing extras.
     */
    private var adapter: GiftCardAdapter? = null
    private var loader: ResponseCallback<ArrayList<GiftCard>>? = null
    private var selectedIds : ArrayList<Int> = arrayListOf()


    /**
     * GiftCardScrollListener reads this on each load-more. A further page is requested only when
     * the returned loader is non-null and reports hasNextPage.
     */
    fun getLoader(): ResponseCallback<ArrayList<GiftCard>>? {
        return loader
    }
    /**
     * The adapter calls this through setListener2 when a quantity goes up, and it sends the
     * increase event.
     */
    override fun  onConfirm(){
        sendSuccessClickEventGA(getString(R.string.ga_increase_quantity_seltabex))
    }

    /**
     * The counterpart of onConfirm: the adapter calls it when a quantity goes down, and it sends
     * the decrease event.
     */
    override fun onDismiss() {
        sendSuccessClickEventGA(getString(R.string.ga_decrease_quantity_seltabex))
    }

    override fun onClick(v: View) {
        // The keyboard is hidden before any click is handled, whatever the view id.
        hideKeyboard(this)
        when(v.id){
            R.id.confirmButton -> {
                // isNullOrEmpty covers both a null adapter and an empty quantities result. Either
                // shows the error Snackbar and keeps the activity open.
                if (adapter?.getQuantities().isNullOrEmpty()) {
                    Snackbar.make(findViewById(android.R.id.content), "Silahkan pilih Giftcard terlebih dahulu", Snackbar.LENGTH_LONG).applyErrorStyle().show()
                } else {
                    val intent = Intent().apply {
                        putExtra(SELTABEX_ACTIVE, adapter?.getQuantities())
                    }
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_gift_card)
        setScreenName(getString(R.string.ga_choose_seltabex))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val bundle = intent.extras
        // Without extras the activity closes at once with no result set, so the caller gets
        // RESULT_CANCELED. The return keeps the adapter and views from being set up.
        if (bundle == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        bundle.getInt(CHOOSE_FITUR_CODE)

        selectedIds = arrayListOf()

        selectedIds?.add(100)
        adapter = GiftCardAdapter()
        adapter?.setListener2(this)
        findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@ChooseGiftCardActivity)
            adapter = this@ChooseGiftCardActivity.adapter
            // The divider takes its direction from the layout manager set just above, which is
            // vertical by default for LinearLayoutManager.
            addItemDecoration(DividerItemDecoration(context, (layoutManager as LinearLayoutManager).orientation))
            // The layout manager must already be assigned here, because the scroll listener casts
            // it to LinearLayoutManager.
            addOnScrollListener(GiftCardScrollListener(this@ChooseGiftCardActivity, layoutManager))
        }
        findViewById<Button>(ViewIds.confirmButton).setOnClickListener(this)
    }


    companion object {
        private const val CHOOSE_FITUR_CODE = "ChooseGiftCardActivity.fiturcode"

        const val SELTABEX_ACTIVE = "ChooseGiftCardActivity.SeltabexActive"
    }


}
