package com.telvilor.main.ezeepasar.search.view.activity

import app.search.adapters.ProductAdapter
import app.search.adapters.RecentSearchAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import app.activity.BaseActivity
import com.telvilor.main.ezeepasar.product.view.activity.ProductDetailActivity
import app.databinding.SearchEzeepasarBinding
import java.util.concurrent.TimeUnit
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import product.Product
import app.search2.RecentSearchItem
import app.search.viewmodel.SearchViewModel
import app.util.hideKeyboard
import xr.q

class SearchEzeepasarActivity : BaseActivity(),
    RecentSearchAdapter.OnRecentSearchListener,
    View.OnClickListener,
    ProductAdapter.OnProductClickListener {

    companion object {

        fun createIntent(context: Context, keyword: String): Intent {
            val intent =
                Intent(context, SearchEzeepasarActivity::class.java)
            intent.putExtra("SearchEzeepasarActivity.KEYWORD", keyword)

            return intent
        }
    }

    private val viewModel: SearchViewModel by viewModel {
        // A missing keyword extra becomes an empty string.
        parametersOf(intent.getStringExtra("SearchEzeepasarActivity.KEYWORD") ?: "")
    }
    private val binding by lazy {
        SearchEzeepasarBinding.inflate(
            LayoutInflater.from(
                this@SearchEzeepasarActivity
            )
        )
    }
    private val productAdapter = ProductAdapter()
    private val popularAdapter = RecentSearchAdapter()

    override fun onPause() {
        super.onPause()
        // Hiding the keyboard here keeps it from staying open over the next screen.
        hideKeyboard()
    }

    private fun initSearchInput() {
        binding.toolbar.getEditText().requestFocus()
        // Focus is requested first because the soft input attaches to the focused view. Flag 1 is
        // InputMethodManager.SHOW_IMPLICIT.
        val systemService = getSystemService("input_method")
        (systemService as InputMethodManager).showSoftInput(binding.toolbar.getEditText(), 1)
        // Pass the typed text on to the view model as it changes
        jp.a_2.a(binding.toolbar.getEditText())
            .c(500L, TimeUnit.MILLISECONDS)
            .j(rr.a_2.b())
            .e(cr.b_2.c())
            .g { event -> viewModel.search(event.a().toString()) }
        binding.toolbar.setKeyword(viewModel.keyword)
        binding.toolbar.getEditText()
            .setOnEditorActionListener { _, i, _ ->
                if (i == 3) {
                    navigateToSearch(
                        binding.toolbar.getEditText().getText().toString().trim()
                    )
                }
                // Returning false leaves the action to the default handling as well.
                false
            }
    }

    private fun initProductList() {
        binding.recyclerViewProduct.setHasFixedSize(true)
        binding.recyclerViewProduct.adapter = productAdapter
        productAdapter.setListener(this)
    }

    private fun initRecentList() {
        binding.recyclerViewRecentSearch.setHasFixedSize(true)
        binding.recyclerViewRecentSearch.adapter = popularAdapter
        popularAdapter.setListener(this)
    }

    override fun onRecentSearchSelected(recentSearch: RecentSearchItem) {
        viewModel.removeRecentSearch(recentSearch)
    }

    override fun onSearchRemoved(recentSearch: RecentSearchItem) {
        val keyword = recentSearch.keyword
        // A recent item without a keyword is ignored.
        if (keyword != null) {
            navigateToSearch(keyword)
        }
    }

    private fun navigateToSearch(keyword: String) {
        startActivity(
            SearchResultEzeepasarActivity.createIntent(
                applicationContext,
                keyword
            )
        )
    }

    override fun onProductClick(product: Product) {
        startActivity(ProductDetailActivity.createIntent(applicationContext, product, true))
    }

    override fun onClick(view: View?) {
        if (view === binding.searchBar) {
            // Tapping the search bar clears every recent search.
            viewModel.clearRecentSearches()
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(binding.root)
        setToolbar(binding.toolbar)
        initSearchInput()
        initRecentList()
        initProductList()
        // These feed the data-bound layout, so they are set after the views and adapters are
        // prepared.
        binding.setListener(this)
        binding.setViewModel(viewModel)
        viewModel.loading.observe(
            this,
            Observer<Boolean> { isLoading ->
                binding.smoothProgressBar.visibility =
                    if (isLoading) android.view.View.VISIBLE else android.view.View.GONE
            })
        viewModel.recentSearches.observe(
            this,
            Observer<List<RecentSearchItem>> { list ->
                Logger.log("Masuk " + list.size)
                // An empty list hides the whole recent-search section.
                binding.layoutRecentSearch.visibility =
                    if (list.isEmpty()) android.view.View.GONE else android.view.View.VISIBLE
                popularAdapter.setItems(q.g0(list))
            })
        viewModel.products.observe(
            this,
            Observer<ArrayList<*>> { list ->
                productAdapter.setProducts(list)
            })
        binding.searchBar.setOnClickListener(this)
        // Recent searches are requested only after their observer is registered.
        viewModel.loadRecentSearches()
    }
}
