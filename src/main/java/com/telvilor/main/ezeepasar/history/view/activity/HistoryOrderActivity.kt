/*
 * Lists the user's order history page by page and lets them filter it, pay again, reorder or open
 * an order's details. A from-payment flag from the intent is handed to HistoryViewModel. onCreate
 * observes its loading, error and history LiveData, attaches the adapter and an endless-scroll
 * listener, then calls loadHistory. A filter picked in FilterBottomSheet is stored in the view
 * model before reloading, and scrolling near the end asks for the next page while hasNextPage is
 * true. Adapter callbacks open a payment link, show a CartBottomSheet to buy again, or open the
 * detail screen.
 */
package com.telvilor.main.ezeepasar.history.view.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.BaseActivity
import app.databinding.ActivityHistoryOrderBinding
import app.di3.EndlessScrollListener
import app.network2.ErrorMessage2
import app.order.FilterHistory
import app.order.Order
import app.cartui.CartBottomSheet
import app.cartui.FilterBottomSheet
import app.orderlist.OrderHistoryAdapter
import app.util.showErrorSnackbar
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.ezeepasar.category.view.activity.CategoryActivity
import com.telvilor.main.ezeepasar.home.activity.EzeepasarHomeActivity
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import history.viewmodel.HistoryViewModel
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class HistoryOrderActivity : BaseActivity(), View.OnClickListener, OrderHistoryAdapter.OrderHistoryListener,
    FilterBottomSheet.FilterListener {

    private val viewModel: HistoryViewModel by viewModel() {
        // Koin passes the KEY_FROM_PAYMENT flag, which is false when the extra is absent.
        parametersOf(intent.getBooleanExtra(KEY_FROM_PAYMENT, false))
    }

    companion object {
        private const val KEY_FROM_PAYMENT = "HistoryOrderActivity.KEY_FROM_PAYMENT"
        fun createIntent(context: Context, fromPayment: Boolean): Intent {
            val intent = Intent(context, HistoryOrderActivity::class.java)
            intent.putExtra(KEY_FROM_PAYMENT, fromPayment)
            return intent
        }
    }

    private val binding by lazy {
        ActivityHistoryOrderBinding.inflate(LayoutInflater.from(this))
    }

    /**
     * The adapter gets this activity at construction, and onCreate also registers it as the
     * listener.
     */
    private val adapter = OrderHistoryAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setToolbar(binding.toolbar)

        viewModel.getLoading().observe(this, ::onLoadingChanged)
        viewModel.getError().observe(this, ::onErrorShown)
        viewModel.getHistory().observe(this, ::onHistoriesLoaded)

        binding.recyclerView.adapter = adapter
        // HistoryOrderScrollListener casts this to LinearLayoutManager, so the RecyclerView must
        // already have one from its layout or the cast throws here.
        val layoutManager = binding.recyclerView.layoutManager
        binding.recyclerView.addOnScrollListener(HistoryOrderScrollListener(layoutManager))
        adapter.setListener(this)

        binding.layoutFilter.setOnClickListener(this)
        binding.buttonBuyNow.setOnClickListener(this)

        viewModel.loadHistory()
    }

    /**
     * The progress bar and the shimmer layout both follow the same loading flag.
     */
    private fun onLoadingChanged(loading: Boolean) {
        setShimmerVisible(loading)
        binding.layoutShimmer.visibility = if(loading) View.VISIBLE else View.GONE
    }

    private fun onErrorShown(error: ErrorMessage2) {
        val snackbar = Snackbar.make(binding.root, error.toString(), Snackbar.LENGTH_SHORT)
        showErrorSnackbar(snackbar)
        Logger.log(error.message2)
    }

    /**
     * Example states: a non-empty list shows the filter bar and the list; an empty list with no
     * filter shows only layoutEmpty; an empty list with a filter shows the filter bar and
     * layoutEmptyFilter instead of layoutEmpty, so the filter can still be changed.
     */
    private fun onHistoriesLoaded(historyArrayList: ArrayList<Order>) {
        adapter.setHistory(historyArrayList)
        binding.layoutFilter.visibility = if(!historyArrayList.isEmpty() || viewModel.hasFilter()) View.VISIBLE else View.GONE
        binding.layoutEmpty.visibility = if(historyArrayList.isEmpty()) View.VISIBLE else View.GONE
        binding.recyclerView.visibility = if(!historyArrayList.isEmpty()) View.VISIBLE else View.GONE

        // Reset on every load so an earlier filtered-and-empty state does not stay visible.
        binding.layoutEmptyFilter.visibility = View.GONE
        if(viewModel.hasFilter() && historyArrayList.isEmpty()) {
            binding.layoutEmptyFilter.visibility = View.VISIBLE
            binding.layoutEmpty.visibility = View.GONE
        }
    }

    override fun onFilterSelected(filter: FilterHistory) {
        // Stored first so the reload below uses the new filter.
        viewModel.setFilter(filter)
        viewModel.loadHistory()
    }

    /**
     * Only the 104 and 101 payment types are handled, and each finishes this activity after
     * launching the link; any other type does nothing.
     */
    override fun onPayAgain(history: Order) {
        if (history.isPaymentTypeCode104){
            val paymentLinkJson = Gson().toJson(history.paymentLink)
            Logger.log(paymentLinkJson)
            val paymentLinkHttpJson = Gson().toJson(history.paymentLinkHttp)
            Logger.log(paymentLinkHttpJson)
            var intent: Intent
            // getPackageInfo throws when the named package is not installed, so the catch falls
            // back to paymentLinkHttp; otherwise paymentLink is opened.
            try {
                val packageInfo: PackageInfo = applicationContext.packageManager.getPackageInfo("com.com.shopee.id", 0)
                intent = Intent("android.intent.action.VIEW", Uri.parse(
                    history.paymentLink
                ))
            }catch (e: Exception){
                intent = Intent("android.intent.action.VIEW", Uri.parse(
                    history.paymentLinkHttp
                ))
            }
            startActivity(intent)
            finish()
        } else if (history.isPaymentTypeCode101){
            val intent = Intent("android.intent.action.VIEW", Uri.parse(history.paymentLinkHttp ?: ""))
            startActivity(intent)
            finish()
        }
    }

    override fun onBuyAgain(history: Order) {
        val bottomSheet = CartBottomSheet(history)
        bottomSheet
            .show(supportFragmentManager, "")
    }

    override fun onViewDetail(history: Order) {
        startActivity(HistoryOrderDetailActivity.createIntent(applicationContext, history.id))
    }

    /**
     * When the view model's initial-loading value is true this goes to the home screen with
     * CLEAR_TOP instead of going back.
     */
    override fun onNavigationClick() {
        if(viewModel.getInitialLoading().value == true) {
            val intent = Intent(this@HistoryOrderActivity, EzeepasarHomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent)
        } else {
            onBackPressed()
        }
    }

    override fun onClick(view: View?) {
        when(view) {
            binding.layoutFilter -> {
                // Seeds the sheet with the current filter, or a new FilterHistory when none is
                // set; the choice comes back through onFilterSelected.
                FilterBottomSheet(viewModel.getFilter() ?: FilterHistory()).setListener(this).show(supportFragmentManager,"")
            }
            binding.buttonBuyNow -> {
                startActivity(Intent(EzeelinkApplication.getInstance(), CategoryActivity::class.java))
            }
        }
    }

    private fun setShimmerVisible(visible: Boolean) {
        if(visible) binding.progressBar.show()
        else binding.progressBar.hide()
    }


    inner class HistoryOrderScrollListener(layoutManager: RecyclerView.LayoutManager?) : EndlessScrollListener(layoutManager as LinearLayoutManager) {

        /**
         * page and totalItemsCount are not used; the view model tracks paging and decides through
         * hasNextPage whether another page exists.
         */
        override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
            if (viewModel.hasNextPage()) {
                // is last item, load next page
                viewModel.loadNextPage()
            }
        }

        override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(view, dx, dy)
        }


    }

}
