/*
 * Shows a fixed list of redeemed vouchers handed in through the intent, with no network loading,
 * and opens a barcode dialog when an item reports a voucher code. createIntent stores the list
 * under EXTRA_E_VOUCHERS, and onCreate reads it back, closing the screen if the extras or the list
 * are missing.
 */
package com.telvilor.main.dranoto.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.dranoto.adapter.RedeemedDranoToAdapter
import com.telvilor.main.dranoto.model.DranoToDetail
import app.dialog4.BarcodeDialog

class ListRedeemedDranoToActivity : BaseActivity2(), RedeemedDranoToAdapter.OnBarcodeClickListener {
    private var adapter: RedeemedDranoToAdapter? = null
    /**
     * The code is passed to the dialog as given, including null.
     */
    override fun onVoucherCodeSelected(code: String?) {
            BarcodeDialog(this, code).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_redeemed_dranoto)
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        val intent = intent.extras
        if (intent == null) {
            finish()
            return
        }
        // The key is written out here rather than taken from EXTRA_E_VOUCHERS; both hold the same
        // text and must stay equal, or every launch finishes at once.
        val evouchers = intent["ListRedeemedDranoToActivity.evouchers"] as? ArrayList<DranoToDetail> ?: run {
            finish()
            return
        }
        adapter = RedeemedDranoToAdapter().apply {
            setOnBarcodeClickListener(this@ListRedeemedDranoToActivity)
        }
        // The listener is set before the items, so every bound row can report a selected code.
        adapter?.setVouchers(evouchers)
        findViewById<RecyclerView>(R.id.historyList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.historyList).adapter = adapter
    }

    companion object RedeemedListIntentBuilder {
        const val EXTRA_E_VOUCHERS = "ListRedeemedDranoToActivity.evouchers"
        fun createIntent(
            context: Context,
            dranoToDetails: ArrayList<DranoToDetail>
        ): Intent {
            val intent = Intent(context, ListRedeemedDranoToActivity::class.java)
            intent.putExtra(EXTRA_E_VOUCHERS, dranoToDetails)
            return intent
        }
    }
}
