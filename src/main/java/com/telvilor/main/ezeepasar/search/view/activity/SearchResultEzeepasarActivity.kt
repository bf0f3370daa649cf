/*
 * Shows search results for a keyword, plus a list of popular products below them. createIntent
 * stores the keyword as an extra, and the view model reads it through its Koin parameters.
 * onCreate binds the layout, observes the view model's LiveData and starts the search. Products
 * reach two separate adapters, one for results and one for popular items. Opening the cart or a
 * product's buy sheet is routed through requireLogin when the user is logged out, and load errors
 * show an indefinite snackbar whose action retries the failed request.
 */
package com.telvilor.main.ezeepasar.search.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.activity.BaseActivity
import app.databinding.ActivitySearchResultEzeepasarBinding
import app.network2.ErrorMessage2
import app.productlist.ProductAdapter
import app.search.viewmodel.SearchResultViewModel
import app.util.showErrorSnackbar
import com.telvilor.main.ezeepasar.cart.view.activity.CartActivity
import com.telvilor.main.ezeepasar.product.view.activity.ProductDetailActivity
import com.telvilor.main.ezeepasar.ui.ListProductEzeepasarView
import com.telvilor.main.ezeepasar.ui.ToolbarEzeepasar
import product.Product
import dialog3.ProductBottomSheet
import dialog3.ProductListFragment
import com.google.android.material.snackbar.Snackbar
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

/**
 * Ezeepasar search results for the keyword passed in [createIntent], with popular products below.
 */
class SearchResultEzeepasarActivity : BaseActivity(),
	ListProductEzeepasarView.ProductListener,
	ProductAdapter.ProductClickListener {

	private val viewModel: SearchResultViewModel by viewModel {
		// Reads back the extra written by createIntent, so an intent built any other way passes
		// null to the view model.
		parametersOf(intent.getSerializableExtra(EXTRA_KEYWORD))
	}
	private val binding: ActivitySearchResultEzeepasarBinding by lazy {
		ActivitySearchResultEzeepasarBinding.inflate(LayoutInflater.from(this))
	}
	private var productAdapter = ProductAdapter()
	private var popularAdapter = ProductAdapter()

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(binding.root)
		setToolbar(binding.toolbar)
		binding.setViewModel(viewModel)
		binding.setListener(this)
		// The layout follows the view model's keyword, suggestion and loading while this screen is alive.
		binding.lifecycleOwner = this
		// Seeds the toolbar once, using an empty keyword if the view model holds none yet.
		binding.toolbar.setKeyword(viewModel.getKeyword().value ?: "")
		viewModel.cartSize.observe(this, ::updateCartSize)
		viewModel.getLoading().observe(this, ::updateShimmer)
		viewModel.getError().observe(this, ::showSearchError)
		viewModel.getProducts().observe(this, ::submitProducts)
		viewModel.getPopularLoading().observe(this, ::ignoreFlag)
		viewModel.getPopularError().observe(this, ::showPopularError)
		viewModel.getPopularProducts().observe(this, ::submitPopularProducts)
		// The search starts only after every observer is attached, and its results arrive through
		// submitProducts.
		viewModel.searchCurrentKeyword()
		productAdapter.setListener(this)
		binding.recyclerResults.adapter = productAdapter
		binding.recyclerResults.setHasFixedSize(true)
		popularAdapter.setListener(this)
		binding.recyclerCategories.adapter = popularAdapter
		binding.recyclerCategories.setHasFixedSize(true)
	}

	/**
	 * A logged-in user opens the cart directly, and otherwise the same navigation is handed to
	 * requireLogin.
	 */
	override fun onCartClick() {
		if (!viewModel.isLoggedIn()) {
			requireLogin {
				startActivity(Intent(applicationContext, CartActivity::class.java))
			}
			return
		}
		startActivity(Intent(applicationContext, CartActivity::class.java))
	}

	override fun onProductClick(product: Product) {
		startActivity(ProductDetailActivity.createIntent(applicationContext, product, true))
	}

	override fun onProductAction(product: Product) {
		// The sheet is built before the login check, so both branches show the same instance. Its
		// buy callback opens ProductListFragment, whose own buy callback re-enters
		// onProductAction, so a nested purchase repeats the login check. The cart is then
		// refreshed.
		val sheet = ProductBottomSheet(product)
			.setOnBuyListener { sheetProduct, productSize ->
				ProductListFragment(sheetProduct, productSize)
					.setOnBuyListener { pp -> onProductAction(pp) }
					.show(supportFragmentManager, "")
				viewModel.refreshCart()
			}
		if (!viewModel.isLoggedIn()) {
			requireLogin {
				sheet.show(supportFragmentManager, "")
			}
			return
		}
		sheet.show(supportFragmentManager, "")
	}

	override fun onRetry(view: View) {}

	override fun seeAll(view: View) {}

	private fun updateCartSize(cartSize: Int) {
		binding.toolbar.setCartSize(cartSize)
	}

	private fun updateShimmer(loading: Boolean) {
		// layoutList is visible only while loading is true and is gone otherwise.
		binding.layoutList.visibility = if (loading) View.VISIBLE else View.GONE
	}

	/**
	 * A failed search also hides the empty, category and filter sections, and the snackbar's
	 * action reruns the same keyword.
	 */
	private fun showSearchError(error: ErrorMessage2) {
		binding.layoutEmpty.visibility = View.GONE
		binding.layoutCategory.visibility = View.GONE
		binding.layoutFilter.visibility = View.GONE
		showErrorSnackbar(Snackbar.make(binding.root, error.toString(), Snackbar.LENGTH_INDEFINITE)
			.setAction("ulang", ::retrySearch))
	}

	private fun retrySearch(view: View) {
		viewModel.searchCurrentKeyword()
	}

	private fun submitProducts(products: ArrayList<Product>) {
		productAdapter.addProducts(products)
	}

	/**
	 * Unlike a search error, a popular-products error leaves the layout untouched and only offers
	 * a retry of that request.
	 */
	private fun showPopularError(error: ErrorMessage2) {
		showErrorSnackbar(Snackbar.make(binding.root, error.toString(), Snackbar.LENGTH_INDEFINITE)
			.setAction("ulang", ::retryPopular))
	}

	private fun retryPopular(view: View) {
		viewModel.requestPopularProducts()
	}

	private fun submitPopularProducts(products: ArrayList<Product>) {
		popularAdapter.addProducts(products)
	}

	@Suppress("unused", "UNUSED_PARAMETER")
	private fun ignoreFlag(value: Boolean) {}

	companion object IntentFactory {
		/**
		 * The key is prefixed with the class name, and createIntent writes it while the view model
		 * factory reads it.
		 */
		private const val EXTRA_KEYWORD = "SearchResultEzeepasarActivity.KEYWORD"

		fun createIntent(context: Context, keyword: String): Intent {
			return Intent(context, SearchResultEzeepasarActivity::class.java)
				.also { it.putExtra(EXTRA_KEYWORD, keyword) }
		}
	}
}
