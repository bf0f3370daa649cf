/*
 * Shows outlets in a paged grid driven by the outlet view model. onCreate observes the loading,
 * empty, page, error and reload streams, switching the progress bar, error layout and swipe
 * refresh, and appending each delivered page to the adapter. InfiniteScrollListener asks for more
 * at the list end, the error layout retries, and pull-to-refresh clears the list and restarts from
 * the first page.
 */
package com.telvilor.main.outlet.activities

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.outlet.adapter.OutletAdapter
import com.telvilor.main.ui.LayoutError
import com.telvilor.main.ui.customview.GridRecyclerView
import app.di3.ViewIds
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import outlet.model.Outlet
import app.merchant.OutletViewModel as AllBrandViewModel

class AllBrandActivity : BaseActivity2(), OutletAdapter.OutletClickListener {


    /**
     * Internal so InfiniteScrollListener can read reloadable and request pages; it is assigned in
     * onCreate before that listener is attached.
     */
    internal lateinit var vm : AllBrandViewModel
    /**
     * Stays null until onCreate builds it, and the safe calls on it do nothing while it is null.
     */
    var adapter : OutletAdapter? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_brand)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Try to consume ViewModel
        vm = ViewModelProviders.of(this).get(AllBrandViewModel::class.java)

        // Swipe refresh stays disabled while a load runs, so a second refresh cannot start; it is
        // enabled again once a page or an empty result arrives.
        vm.loadingData.observe(this) {
            findViewById<SmoothProgressBar>(ViewIds.progressBar).setVisibility(View.VISIBLE)
            findViewById<LayoutError>(ViewIds.layoutError)?.hide()
            findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)?.setEnabled(false)
            findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)?.setRefreshing(false)
        }
        vm.emptyData.observe(this) {
            findViewById<SmoothProgressBar>(ViewIds.progressBar).setVisibility(View.GONE)
            findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)?.setEnabled(true)
        }
        vm.outletListData.observe(this) {
            findViewById<SmoothProgressBar>(ViewIds.progressBar).setVisibility(View.GONE)
            findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)?.setEnabled(true)
            // Pages are appended, not replaced, which is why the refresh listener empties the
            // adapter first.
            adapter?.addOutlets(it)
        }
        vm.errorData.observe(this) {
            findViewById<SmoothProgressBar>(ViewIds.progressBar).setVisibility(View.GONE)
            findViewById<LayoutError>(ViewIds.layoutError)?.setText(it.toString())
            // Retry calls reloadNextPage without clearing the adapter, so rows already shown stay
            // in place.
            findViewById<LayoutError>(ViewIds.layoutError)?.setListener {
                vm.reloadNextPage()
            }
            findViewById<LayoutError>(ViewIds.layoutError)?.show()
        }
        vm.mutableReloadData.observe(this) {
            val view = findViewById<GridRecyclerView>(ViewIds.recyclerViewOutlet)
            view.runLayoutAnimation()
        }
        vm.loadOutlets()

        // Create adapter and set up the list
        adapter = OutletAdapter().apply {
            listener = this@AllBrandActivity
        }
        // Nested scrolling is off so the grid keeps its scroll distance instead of passing it to a
        // scrolling parent.
        findViewById<GridRecyclerView>(ViewIds.recyclerViewOutlet).setHasFixedSize(true)
        findViewById<GridRecyclerView>(ViewIds.recyclerViewOutlet).setNestedScrollingEnabled(false)
        findViewById<GridRecyclerView>(ViewIds.recyclerViewOutlet).setAdapter(adapter)
        findViewById<GridRecyclerView>(ViewIds.recyclerViewOutlet).addOnScrollListener(
                InfiniteScrollListener(
                        this,
                        findViewById<GridRecyclerView>(ViewIds.recyclerViewOutlet).getLayoutManager()
                )
        )



        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefreshLayout)?.setOnRefreshListener {
            // Without emptying the adapter, the refreshed first page would be appended after the
            // old rows.
            adapter?.setOutlets(arrayListOf())
            vm.loadFirstPage()
        }
    }

    /**
     * Setting the controller, then notifying the adapter, then scheduling makes the bound items
     * run the bottom-up animation on the next layout pass.
     */
    private fun RecyclerView.runLayoutAnimation() {
        val context = this.context
        val controller = AnimationUtils.loadLayoutAnimation(
                context,
                R.anim.grid_layout_animation_from_bottom
        )
        this.layoutAnimation = controller
        this@AllBrandActivity.adapter?.notifyDataSetChanged()
        this.scheduleLayoutAnimation()
    }

    /**
     * Only the outlet is used; the image and text views are ignored and null is passed as the
     * third argument.
     */
    override fun onOutletViewClick(outlet: Outlet, imageViewOutlet: ImageView, textViewName: TextView) {
        startActivity(BrandDetailPageActivity.createIntent(this, outlet, null))
    }
}
