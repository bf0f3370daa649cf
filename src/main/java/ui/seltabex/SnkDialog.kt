/*
 * Shows a cancellable, full-width dialog that lists the strings given at construction in a
 * vertical RecyclerView through SnkAdapter. The list is held until onCreate, where the adapter is
 * created, attached to the list view and then given the terms.
 */
package ui.seltabex

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import app.seltabex.SnkAdapter
import com.telvilor.main.R

class SnkDialog(activity: Activity, snk: ArrayList<String>) : Dialog(activity) {

    private var adapter: SnkAdapter? = null
    /**
     * The empty default is replaced in init by the list the caller passed.
     */
    private var snkList: ArrayList<String> = ArrayList<String>()

    init {
        setCancelable(true)
        snkList = snk
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_seltabex_snk)

        if (window != null) {
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

        adapter = SnkAdapter()

        // The list view is looked up by ViewIds.historyList for each of these three steps.
        // setHasFixedSize tells RecyclerView that adapter changes don't alter the view's own size.
        this.findViewById<RecyclerView>(ViewIds.historyList).setHasFixedSize(true)
        this.findViewById<RecyclerView>(ViewIds.historyList).layoutManager = LinearLayoutManager(this.context)
        this.findViewById<RecyclerView>(ViewIds.historyList).adapter = adapter
        // The terms are handed over only after the adapter is attached to the list.
        adapter?.setTerms(snkList)
    }
}
