/*
 * Search screen backed by SearchViewModel: it lists recent searches and products, and sends typed
 * text to the view model for live searching. The keyword passed to createIntent becomes the view
 * model's parameter and is put back into the toolbar. Pressing the keyboard action or choosing a
 * recent item opens SearchResultEzeepasarActivity, and tapping a product opens
 * ProductDetailActivity. The layout is data-bound to this activity as listener and to the view
 * model, and the adapters are fed from LiveData observers set up in onCreate.
 */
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
import com.jakewharton.rxbinding4.widget.textChangeEvents
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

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
        // A missing keyword extra becomes an empty string, so the view model always gets a
        // non-null keyword.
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
        // Keeps the keyboard from staying open over the activity started next.
        hideKeyboard()
    }

    private fun initSearchInput() {
        // Focus comes first so the soft keyboard has a target and the user can type at once.
        binding.toolbar.getEditText().requestFocus()
        val systemService = getSystemService("input_method")
        (systemService as InputMethodManager).showSoftInput(binding.toolbar.getEditText(), 1)
        // Pass the typed text on to the view model as it changes
        binding.toolbar.getEditText().textChangeEvents()
            .debounce(500L, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event -> viewModel.search(event.text.toString()) }
        binding.toolbar.setKeyword(viewModel.keyword)
        binding.toolbar.getEditText()
            .setOnEditorActionListener { _, i, _ ->
                if (i == 3) {
                    navigateToSearch(
                        binding.toolbar.getEditText().getText().toString().trim()
                    )
                }
                false
            }
    }

    private fun initProductList() {
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.adapter = productAdapter
        productAdapter.setListener(this)
    }

    private fun initRecentList() {
        binding.searchResults.setHasFixedSize(true)
        binding.searchResults.adapter = popularAdapter
        popularAdapter.setListener(this)
    }

    // The delete icon removes the item and a tap on the row searches it (the two handler names were swapped).
    override fun onSearchRemoved(recentSearch: RecentSearchItem) {
        // Only tells the view model; what the list shows changes solely through the recentResults
        // observer.
        viewModel.removeRecentSearch(recentSearch)
    }

    override fun onSearchSelected(recentSearch: RecentSearchItem) {
        val keyword = recentSearch.name
        // Items with a null name are ignored.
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
        // Only the clear-all view is handled here; it is wired both through binding.setListener
        // and setOnClickListener.
        if (view === binding.textView) {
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
        binding.setListener(this)
        binding.setViewModel(viewModel)
        // The layout follows the view model's lists while this screen is alive.
        binding.lifecycleOwner = this
        viewModel.loading.observe(
            this,
            Observer<Boolean> { isLoading ->
                binding.progressBar.visibility =
                    if (isLoading) android.view.View.VISIBLE else android.view.View.GONE
            })
        viewModel.recentResults.observe(
            this,
            Observer<List<RecentSearchItem>> { list ->
                Logger.log("Masuk " + list.size)
                // An empty list hides the whole recent-searches section rather than showing an
                // empty list.
                binding.linearLayout.visibility =
                    if (list.isEmpty()) android.view.View.GONE else android.view.View.VISIBLE
                // The adapter receives a copy, so later changes to the LiveData's list do not
                // alter the adapter's items.
                popularAdapter.setItems(list.toList())
            })
        viewModel.products.observe(
            this,
            Observer<ArrayList<Product>> { list ->
                productAdapter.setProducts(list)
            })
        binding.textView.setOnClickListener(this)
        // Recent searches are loaded only once the observers above are in place.
        viewModel.loadRecentSearches()
    }
}
