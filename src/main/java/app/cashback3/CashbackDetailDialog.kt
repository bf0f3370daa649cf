/*
 * Shows a cancelable dialog listing cashback details: onCreate builds the layout, sizes the
 * window, attaches a CashbackDetailAdapter to the RecyclerView and hands it the list given at
 * construction.
 */
package app.cashback3

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.cashback2.CashbackDetailAdapter
import app.cashback4.CashbackDetail
import app.di3.ViewIds
import com.telvilor.main.R

class CashbackDetailDialog(activity: Activity, private var cashbacks: ArrayList<CashbackDetail>?) : Dialog(activity) {
    private var adapter: CashbackDetailAdapter? = null
    init {
        setCancelable(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before setContentView, since window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_cashback_detail)
        // The dialog takes the full screen width, with its height fitted to the content.
        if (window != null) window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        adapter = CashbackDetailAdapter()
        findViewById<RecyclerView>(ViewIds.recyclerViewCashbackDetail).setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds.recyclerViewCashbackDetail).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(ViewIds.recyclerViewCashbackDetail).adapter = adapter
        // The list, which may be null, goes to the adapter as is, only after the adapter is
        // attached to the RecyclerView.
        adapter?.setItems(cashbacks)
    }
}
