/*
 * Shows the stores of one outlet. The outlet arrives in the launching intent under
 * LAUNCHER_OUTLET_KEY, written by createIntent. onCreate checks that extra, sets up a StoreAdapter
 * and the view model, observes its loading, completion, list and error streams, then starts the
 * first load. Pull-to-refresh and the snackbar retry rerun the same load for the same outlet. The
 * swipe-refresh control is disabled while a load runs and re-enabled when a list or completion
 * arrives, and tapping a store opens its detail screen.
 */
package com.telvilor.main.outlet.activities

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.outlet.adapter.StoreAdapter
import com.google.android.material.snackbar.Snackbar
import app.network2.ErrorMessage2
import app.di3.ViewIds
import outlet.model.Outlet
import outlet.model.Store
import app.util.applyErrorStyle
import app.merchant.StoreListViewModel as ListStoreViewModel

class ListStoreActivity : BaseActivity2(), StoreAdapter.StoreListener {

    private lateinit var vm: ListStoreViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_list_store)

        val extras = intent.extras
        // Without extras there is no outlet to load, so the screen shows a short toast and closes
        // before any view model is created.
        if (extras == null) {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // A safe cast: a missing or differently typed value yields null and takes the same
        // toast-and-finish path as a missing bundle.
        val outlet = extras[LAUNCHER_OUTLET_KEY] as? Outlet
        if (outlet == null) {
            Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        supportActionBar?.title = outlet.name
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val adapter = StoreAdapter()
        adapter.setListener(this@ListStoreActivity)
        val recyclerViewStore : RecyclerView = findViewById(ViewIds.historyList)
        recyclerViewStore.setHasFixedSize(true)
        recyclerViewStore.adapter = adapter
        // No layout manager is set in code, so the layout must supply a LinearLayoutManager or
        // this cast fails; its orientation makes the dividers run between rows.
        val layoutManager = recyclerViewStore.layoutManager as LinearLayoutManager
        val decoration = DividerItemDecoration(this@ListStoreActivity,
            layoutManager.orientation)
        recyclerViewStore.addItemDecoration(decoration)

        // The dialog is only dismissed when loading completes; it is not shown here.
        val progressDialog = ProgressDialog(this)
        progressDialog.setMessage("Mohon Tunggu")
        progressDialog.setCancelable(false)
        val viewModel = ViewModelProviders.of(this).get(ListStoreViewModel::class.java)
        vm = viewModel
        // Each observer drives one part of the UI; the outlet, adapter and dialog are captured by
        // the lambdas, so none of them needs a field.
        viewModel.loadingData.observe(this, { resetRefresh(it) })
        viewModel.completedData.observe(this, { dismissLoading(progressDialog, it) })
        viewModel.storeListData.observe(this, { showStores(adapter, it) })
        viewModel.errorData.observe(this, { showErrorSnackbar(outlet, it) })
        vm.loadStores(outlet)

        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).setOnRefreshListener { reloadStores(outlet) }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun reloadStores(outlet: Outlet) {
        vm.loadStores(outlet)
    }

    private fun resetRefresh(loading: Boolean?) {
        // Disabling the control while a load runs stops a pull from starting another request, and
        // clearing isRefreshing stops the pull spinner once the load is under way.
        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.isEnabled = false
        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.isRefreshing = false
    }

    private fun dismissLoading(progressDialog: ProgressDialog, completed: Boolean?) {
        progressDialog.dismiss()
        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.isEnabled = true
    }

    private fun showStores(adapter: StoreAdapter, stores: ArrayList<Store>?) {
        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh)?.isEnabled = true
        adapter.setStores(stores)
    }

    /**
     * LENGTH_INDEFINITE keeps the message up until it is dismissed or its action is tapped. The
     * message is the error's toString, so a null error shows the text "null".
     */
    private fun showErrorSnackbar(outlet: Outlet, error: ErrorMessage2?) {
        val snackbar = Snackbar.make(
            findViewById(android.R.id.content),
            error.toString(),
            Snackbar.LENGTH_INDEFINITE)
        snackbar.setAction("Ulang") { v -> retryLoad(outlet, v) }
        snackbar.applyErrorStyle()
        snackbar.show()
    }

    private fun retryLoad(outlet: Outlet, v: View) {
        vm.loadStores(outlet)
    }

    override fun onStoreClick(store: Store) {
        startActivity(StoreDetailActivity.createIntent(applicationContext, store))
    }

    /**
     * Callers build the launch intent here, so the outlet is stored under the same key that
     * onCreate reads.
     */
    companion object ListStoreLauncher {
        fun createIntent(context: Context, outlet: Outlet) : Intent {
            val intent = Intent(context, ListStoreActivity::class.java)
            intent.putExtra(LAUNCHER_OUTLET_KEY, outlet)

            return intent
        }
    }
}

/**
 * Top-level key for the outlet extra, read by onCreate and written by createIntent, so both use
 * one string.
 */
const val LAUNCHER_OUTLET_KEY : String = "ListStoreActivity.outlet"
