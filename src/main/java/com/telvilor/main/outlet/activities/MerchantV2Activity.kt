/*
 * Lists outlets by category. A strip of categories sits on top, the chosen category's header image
 * and name below it, and a two-column grid of its outlets under that. The view model, imported as
 * MerchantViewModel, holds the categories, the initial category and the current selection. It
 * publishes loading, completion, list and error streams that this activity observes. Choosing a
 * category clears the grid, updates the header and asks the view model for that category's
 * outlets. Pull-to-refresh and the error layout's retry both call reloadOutlets, and tapping an
 * outlet opens its brand detail page.
 */
package com.telvilor.main.outlet.activities

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.outlet.adapter.OutletAdapter
import com.telvilor.main.outlet.adapter.OutletCategoryAdapter
import com.telvilor.main.ui.LayoutError
import com.telvilor.main.ui.customview.GridRecyclerView
import com.squareup.picasso.Picasso
import app.network2.ErrorMessage2
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import app.di3.ViewIds
import logging.Logger
import outlet.model.Category
import outlet.model.Outlet
import app.merchant.CategoryViewModel as MerchantViewModel

class MerchantV2Activity : BaseActivity2(),
    OutletCategoryAdapter.OutletCategorySelectListener,
    OutletAdapter.OutletClickListener {

    private lateinit var vm: MerchantViewModel
    private var categoryAdapter: OutletCategoryAdapter? = null
    private var outletAdapter: OutletAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_merchant_v2)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        vm = ViewModelProviders.of(this).get(MerchantViewModel::class.java)

        // The extras go to the view model before vm.categories and vm.category are read below.
        val bundle = intent.extras
        if (bundle != null) {
            vm.restoreState(bundle)
        }

        categoryAdapter = OutletCategoryAdapter()
        // The adapter reports taps back through onCategorySelected.
        categoryAdapter!!.listener = this
        categoryAdapter?.setCategories(vm.categories)
        val recyclerViewCategory : RecyclerView = findViewById(ViewIds.recyclerViewCategory)
        recyclerViewCategory.setHasFixedSize(true)
        recyclerViewCategory.adapter = categoryAdapter

        outletAdapter = OutletAdapter()
        outletAdapter!!.listener = this
        val recyclerViewOutlet : GridRecyclerView = findViewById(ViewIds.recyclerViewOutlet)
        recyclerViewOutlet.setHasFixedSize(true)
        // Nested scrolling is off, so the enclosing NestedScrollView scrolls the page instead of
        // the grid handling the scroll itself.
        recyclerViewOutlet.isNestedScrollingEnabled = false
        val layoutManager = GridLayoutManager(applicationContext, 2)
        recyclerViewOutlet.layoutManager = layoutManager
        recyclerViewOutlet.adapter = outletAdapter

        vm.loadingData.observe(this, { showLoading(it) })
        vm.completedData.observe(this, { hideLoading(it) })
        vm.outletListData.observe(this, { showOutlets(it) })
        vm.errorData.observe(this, { showError(it) })

        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).setOnRefreshListener { reloadOnRefresh() }

        // This is also true when categories is null, since null?.isEmpty() gives null and null !=
        // true.
        if(vm.categories?.isEmpty() != true){
            // A category id of -1 takes the else branch, which selects the first category; any
            // other id, or no category at all, takes this branch.
            if (vm.category?.id != -1) {
                // Scroll the category list to the preselected category.
                val idx =
                    vm.category?.id?.let { id -> categoryAdapter?.selectCategoryById(id.toLong()) }
                // Position 0 is already in view, so only other positions scroll. For example, a
                // result of 4 scrolls the strip to item 4, and a null result skips the scroll.
                if (idx != 0) {
                    var resultMan: LinearLayoutManager? = null
                    val lm = findViewById<RecyclerView>(ViewIds.recyclerViewCategory).layoutManager
                    if (lm is LinearLayoutManager) {
                        resultMan = lm
                    }
                    if (idx != null) {
                        resultMan?.scrollToPosition(idx)
                    }
                }
            }else{
                // If categories is null, get(0) is skipped by the safe call and selectCategory
                // receives null.
                selectCategory(vm.categories?.get(0))
            }
        }
    }

    /**
     * Shows the thin progress bar, hides any earlier error and disables pull-to-refresh, so
     * another pull cannot start while a load runs.
     */
    private fun showLoading(loading: Boolean?) {
        findViewById<SmoothProgressBar>(ViewIds.progressBar).visibility = View.VISIBLE
        findViewById<LayoutError>(ViewIds.layoutError).hide()
        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isEnabled = false
        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isRefreshing = false
    }

    private fun hideLoading(completed: Boolean?) {
        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isEnabled = true
        findViewById<SmoothProgressBar>(ViewIds.progressBar).visibility = View.GONE
    }

    private fun showOutlets(outlets: ArrayList<Outlet>?) {
        findViewById<SwipeRefreshLayout>(ViewIds.swipeRefresh).isEnabled = true
        findViewById<SmoothProgressBar>(ViewIds.progressBar).visibility = View.GONE

        // The screen name is the ga_merchant_category string, a slash and the selected category's
        // name, so a category named Food ends in "/Food"; a null selection appends the text
        // "null".
        sendScreen(StringBuilder(getString(R.string.ga_merchant_category)).append("/").append(vm.selectedCategory?.name).toString())
        outletAdapter?.setOutlets(outlets)
        animateOutletList(findViewById<RecyclerView>(ViewIds.recyclerViewOutlet))
    }

    private fun showError(error: ErrorMessage2?) {
        findViewById<SmoothProgressBar>(ViewIds.progressBar).visibility = View.GONE
        val loadingError = findViewById<LayoutError>(ViewIds.layoutError)
        // The text is the error's toString, so a null error shows "null"; the retry listener is
        // set again on every error.
        loadingError.setText(error.toString())
        loadingError.setListener{ retryFromError() }
        loadingError.show()
    }

    private fun retryFromError(){
        vm.reloadOutlets()
    }

    private fun reloadOnRefresh(){
        vm.reloadOutlets()
    }

    private fun animateOutletList(recyclerViewOutlet: RecyclerView) {

        val context: Context? = recyclerViewOutlet.context
        val controller = AnimationUtils.loadLayoutAnimation(context, R.anim.grid_layout_animation_from_bottom)

        // The data change is announced before the layout animation is set and scheduled, so the
        // next layout pass animates the new items in from the bottom.
        outletAdapter?.notifyDataSetChanged()
        recyclerViewOutlet.layoutAnimation = controller
        recyclerViewOutlet.scheduleLayoutAnimation()
    }

    override fun onCategorySelected(category: Category) {
        selectCategory(category)
    }

    private fun selectCategory(category: Category?) {
        val selCat = vm.selectedCategory
        // Tapping the category that is already selected only scrolls the page back to the top and
        // starts no new load.
        if (selCat != null && selCat.id == category?.id) {
            findViewById<NestedScrollView>(ViewIds.nestedScrollView).scrollTo(0, 0)
            return
        }
        Logger.log("Masuk")
        vm.selectedCategory = category
        // Clearing the grid first keeps the previous category's outlets from showing while the new
        // ones load.
        outletAdapter?.setOutlets(null)
        findViewById<TextView>(ViewIds.textViewCategory).text = category?.name
        // An empty or null header URL becomes a null Uri, for which Picasso shows the stub
        // placeholder; the same stub is shown if loading fails.
        val uri = if (TextUtils.isEmpty(category?.headerUrl)) null else Uri.parse(category?.headerUrl)
        Picasso.get()
            .load(uri)
            .placeholder(R.drawable.stub1)
            .error(R.drawable.stub1)
            .fit()
            .centerCrop()
            .into(findViewById<ImageView>(ViewIds.imageViewHeader))
        // A null category still updates the header and selection but starts no load.
        category?.let { vm.loadOutlets(it) }
    }

    override fun onOutletViewClick(outlet: Outlet, imageViewOutlet: ImageView, textViewName: TextView) {
        startActivity(BrandDetailPageActivity.createIntent(EzeelinkApplication.getInstance(), outlet, null))
    }

    companion object
}
