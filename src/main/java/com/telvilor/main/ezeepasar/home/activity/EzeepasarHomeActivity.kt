/*
 * Shows a shopping home screen built from a banner slider, a category grid, seven product sections
 * and a branelia card, each fed by its own loading, data and error streams from HomeViewModel.
 * onCreate registers one observer per stream, wires the section views and buttons back to this
 * activity as listeners, and then starts every load. Product sections report "see all" and retry
 * taps with their own view, which seeAll and onRetry map to a list screen or a view-model reload.
 * Cart, activation and buy actions check login first and route a logged-out user through
 * goToLoginPage with the follow-up work in its block.
 */
package com.telvilor.main.ezeepasar.home.activity

import app.adapter3.CategoryAdapter
import app.adapter3.ProductAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import banner.HomeBannerAdapter
import app.activity.BaseActivity
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.ezeepasar.cart.view.activity.CartActivity
import com.telvilor.main.ezeepasar.category.view.activity.CategoryActivity
import com.telvilor.main.ezeepasar.home.view.customeview.BraneliaView
import com.telvilor.main.ezeepasar.product.view.activity.ProductDetailActivity
import com.telvilor.main.ezeepasar.product.view.activity.ProductListActivity
import com.telvilor.main.ezeepasar.promo.view.activity.PromoBannerDetailActivity
import com.telvilor.main.ezeepasar.ui.ListProductEzeepasarView
import com.telvilor.main.branelia.activities.ActivationBraneliaActivity
import com.telvilor.main.branelia.activities.HomeBraneliaActivity
import com.telvilor.main.branelia.activities.TopUpBraneliaActivity
import app.databinding.ActivityEzeepasarHomeBinding
import dialog3.ProductBottomSheet
import dialog3.ProductListFragment
import app.di3.RefreshEvent
import dialog.ImageLoader
import java.util.ArrayList
import logging.Logger
import banner.Banner
import app.model.Card
import navigation.HomeNavigator
import network.ErrorMessage
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import product.Category
import product.Product
import ss.com.bannerslider.Slider
import ss.com.bannerslider.event.OnSlideClickListener
import app.util.createProgressDialog
import app.util.dpToPx
import home.viewmodel.HomeViewModel

class EzeepasarHomeActivity : BaseActivity(),
    OnSlideClickListener,
    CategoryAdapter.OnCategoryClickListener,
    ProductAdapter.OnProductClickListener,
    View.OnClickListener,
    ListProductEzeepasarView.ProductListener,
    BraneliaView.BraneliaListener {
    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, EzeepasarHomeActivity::class.java)
        }

        /**
         * With FLAG_ACTIVITY_CLEAR_TOP, if this activity already runs in the task, every activity
         * above it is finished instead of a second copy being stacked on top.
         */
        fun createClearTopIntent(context: Context): Intent {
            return createIntent(context).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        }
    }

    // --- View binding ---
    private val binding by lazy {
        // Inflated on first access, which is the setContentView call in onCreate. Every later view
        // lookup in this class goes through this one instance.
        ActivityEzeepasarHomeBinding.inflate(layoutInflater)
    }

    // --- ViewModel ---
    private val viewModel: HomeViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content view must be set before the toolbar and listeners below are wired, since
        // they all read views from the same binding.
        setContentView(binding.root)

        setToolbar(binding.toolbar)
        createProgressDialog(message = "Mohon Tunggu")

        // Narrows the toolbar's custom image to 20 dp, converted to pixels for the current screen
        // density. Nothing happens if there is no action bar, custom view or image.
        supportActionBar?.customView?.findViewById<ImageView>(R.id.imageView)
            ?.let { iv ->
                iv.layoutParams.width = dpToPx(20, resources)
            }

        // Observers
        viewModel.cartSize.observe(this) { updateCartBadge(it) }
        // Observers are attached before the load calls at the end of onCreate, so each stream
        // already has a receiver when its first value arrives. Delivery follows this activity's
        // lifecycle.
        viewModel.getBanners().observe(this) { setupBannerSlider(it) }
        // Banner loading state is observed, but ignoreBoolean drops it, so banner loading shows no
        // indicator here.
        viewModel.getBannerLoading().observe(this) { ignoreBoolean(it) }
        viewModel.getBannerError().observe(this) { showGlobalError(it) }
        viewModel.getCategoryLoading().observe(this) { toggleContent(it) }
        viewModel.getCategories().observe(this) { updateCategories(it) }
        viewModel.getCategoryError().observe(this) { showLoadError(it) }
        viewModel.getNewProductLoading().observe(this) { updateFeaturedLoading(it) }
        viewModel.getNewProducts().observe(this) { updateNewProducts(it) }
        viewModel.getNewProductError().observe(this) { showNewProductsError(it) }
        viewModel.getPromoLoading().observe(this) { updatePromoLoading(it) }
        viewModel.getPromos().observe(this) { updatePromoProducts(it) }
        viewModel.getPromoError().observe(this) { showPromoError(it) }
        viewModel.getBestSellingLoading().observe(this) { updateBestSellerLoading(it) }
        viewModel.getBestSellingProducts().observe(this) { updateBestSellerProducts(it) }
        viewModel.getBestSellingError().observe(this) { showBestSellerError(it) }
        viewModel.getPopularSearchLoading().observe(this) { updateSearchLoading(it) }
        viewModel.getPopularSearches().observe(this) { updateSearchProducts(it) }
        viewModel.getPopularSearchError().observe(this) { showSearchError(it) }
        // A single flag drives the visibility of the history, last-order and recommendation
        // sections together (see updateHeaderVisibility).
        viewModel.getNeedTokenProduct().observe(this) { updateHeaderVisibility(it) }
        viewModel.getHistoryLoading().observe(this) { updateHistoryLoading(it) }
        viewModel.getProductByHistory().observe(this) { updateHistoryProducts(it) }
        viewModel.getHistoryError().observe(this) { showHistoryError(it) }
        viewModel.getLastOrderLoading().observe(this) { updateLastOrderLoading(it) }
        viewModel.getLastOrderProducts().observe(this) { updateLastOrderProducts(it) }
        viewModel.getLastOrderError().observe(this) { showLastOrderError(it) }
        viewModel.getRecommendationLoading().observe(this) { updateRecommendationLoading(it) }
        viewModel.getRecommendations().observe(this) { updateRecommendationProducts(it) }
        viewModel.getRecommendationError().observe(this) { showRecommendationError(it) }
        viewModel.getBraneliaShown().observe(this) { updateBraneliaVisibility(it) }
        viewModel.getBraneliaLoading().observe(this) { updateBraneliaLoading(it) }
        viewModel.getBraneliaError().observe(this) { showBraneliaError(it) }
        viewModel.getBranelia().observe(this) { updateBraneliaData(it) }
        // The emitted value carries nothing. Any emission resets the branelia view to its
        // non-active layout.
        viewModel.getLoginRequest().observe(this) { refreshBraneliaView(it) }

        binding.braneliaView.setListener(this)

        // Sets up the slider library's image loading before setupBannerSlider attaches any banner
        // adapter.
        Slider.init(ImageLoader())

        // Listeners
        binding.listProductFourth.setListener(this)
        // Each product section gets this activity as its ProductListener. seeAll and onRetry later
        // tell the sections apart by comparing the view they pass back.
        binding.promoView.setListener(this)
        binding.listProductTop.setListener(this)
        binding.historyProductView.setListener(this)
        binding.lastOrderProductView.setListener(this)
        binding.recomendationView.setListener(this)
        binding.listProductFifth.setListener(this)
        binding.buttonFirst.setOnClickListener(this)
        binding.layoutThird.setOnClickListener(this)
        binding.layoutSecond.setOnClickListener(this)
        binding.layoutFirst.setOnClickListener(this)
        binding.buttonSecond.setOnClickListener(this)
        // A swipe only runs reloadOnRefresh. It does not call any load method itself.
        binding.swipeRefresh.setOnRefreshListener { reloadOnRefresh() }

        // Initial data load
        viewModel.loadBanner()
        // One load per section. Results, loading states and errors come back only through the
        // observers above.
        viewModel.loadCategory()
        viewModel.loadNewProduct()
        viewModel.loadProductByPromo()
        viewModel.loadBestSellingProduct()
        viewModel.loadProductByHistory()
        viewModel.loadProductByLastOrder()
        viewModel.loadProductRecommendation()
        viewModel.loadProductByPopularSearch()
    }

    /**
     * Runs on every return to this screen, so cart size, branelia state and history pick up
     * changes made in other screens.
     */
    override fun onResume() {
        super.onResume()
        // loadProductByHistory is also called in onCreate, so on first launch it runs twice: once
        // from onCreate and again from here.
        viewModel.refreshCart()
        viewModel.loadBranelia()
        viewModel.loadProductByHistory()
    }

    // --- Banner ---
    private fun setupBannerSlider(banners: ArrayList<Banner>) {
        // Builds a fresh adapter for every banner emission and replaces the old one. onSlideClick
        // relies on this being the only adapter type ever set on the slider.
        val adapter = HomeBannerAdapter(banners)
        binding.bannerSlider.setAdapter(adapter)
        binding.bannerSlider.setOnSlideClickListener(this)
        // The slider's own dots are hidden. pageIndicator takes their place, getting its count
        // from the banner list and its selection from slide changes. An empty list gives a count
        // of 0.
        binding.bannerSlider.hideIndicators()
        binding.bannerSlider.setSlideChangeListener { position ->
            onBannerSlideChanged(position)
        }
        binding.pageIndicator.setCount(banners.size)
    }

    private fun ignoreBoolean(value: Boolean?) {}

    private fun onBannerSlideChanged(position: Int) {
        binding.pageIndicator.setSelected(position)
    }

    /**
     * The secondary error view is shown for banner errors, and its retry reloads only banners.
     * Nothing in this class hides it again after a later success.
     */
    private fun showGlobalError(message: ErrorMessage) {
        binding.errorViewSecondary.visibility = View.VISIBLE
        binding.errorViewSecondary.setText(message.message)
        binding.errorViewSecondary.setOnRefreshListener { viewModel.loadBanner() }
    }

    override fun onSlideClick(position: Int) {
        // The cast holds because setupBannerSlider is the only place an adapter is set. The
        // clicked position is mapped back to its Banner through that adapter.
        val adapter = binding.bannerSlider.adapter as HomeBannerAdapter
        val banner = adapter.getBanner(position)
        startActivity(
            PromoBannerDetailActivity.createIntent(
                applicationContext,
                banner.bannerId,
            )
        )
    }

    // --- BraneLia ---
    private fun updateBraneliaData(card: Card?) {
        // A null card is ignored, so the view keeps whatever it showed before.
        if (card != null) binding.braneliaView.setBranelia(card)
    }

    override fun onTopUpClick() {
        startActivity(Intent(EzeelinkApplication.getInstance(), TopUpBraneliaActivity::class.java))
    }

    override fun onActivateClick() {
        // A logged-out user must sign in first. After login, branelia data is reloaded before
        // opening activation, while the logged-in path opens it without reloading.
        if (!viewModel.isLoggedIn()) {
            goToLoginPage {
                viewModel.loadBranelia()
                startActivity(Intent(this, ActivationBraneliaActivity::class.java))
            }
            return
        }
        startActivity(Intent(this, ActivationBraneliaActivity::class.java))
    }

    override fun onDetailClick() {
        startActivity(Intent(this, HomeBraneliaActivity::class.java))
    }

    override fun onRefresh() {
        viewModel.loadBranelia()
    }

    private fun refreshBraneliaView(refresh: Void?) {
        binding.braneliaView.showNonActiveLayout()
    }

    // --- Branelia visibility/state ---
    private fun updateBraneliaVisibility(needTunai: Boolean) {
        // The flag only shows or hides the whole card. Loading, error and data are applied
        // separately by the methods below.
        binding.braneliaView.visibility = if (needTunai) View.VISIBLE else View.GONE
    }

    private fun updateBraneliaLoading(isLoading: Boolean) {
        binding.braneliaView.setLoading(isLoading)
    }

    private fun showBraneliaError(message: ErrorMessage) {
        binding.braneliaView.setError(message)
    }

    // --- Product state ---
    private fun updateFeaturedLoading(isLoading: Boolean) {
        binding.listProductFourth.setLoading(isLoading)
    }

    private fun updateNewProducts(products: ArrayList<Product>) {
        binding.listProductFourth.setProduct(products)
    }

    private fun showNewProductsError(message: ErrorMessage) {
        binding.listProductFourth.setError(message)
    }

    private fun updatePromoLoading(isLoading: Boolean) {
        binding.promoView.setLoading(isLoading)
    }

    private fun updatePromoProducts(products: ArrayList<Product>) {
        binding.promoView.setProduct(products)
        // Unlike the new-product, best-seller and popular-search sections, promo is hidden
        // completely when its list is empty. For example, an empty list sets the products and then
        // turns the view GONE.
        binding.promoView.visibility =
            if (products.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun showPromoError(message: ErrorMessage) {
        binding.promoView.setError(message)
    }

    private fun updateBestSellerLoading(isLoading: Boolean) {
        binding.listProductTop.setLoading(isLoading)
    }

    private fun updateBestSellerProducts(products: ArrayList<Product>) {
        binding.listProductTop.setProduct(products)
    }

    private fun showBestSellerError(message: ErrorMessage) {
        binding.listProductTop.setError(message)
    }

    // --- History/Last Order/Recommendation ---
    private fun updateHeaderVisibility(needToken: Boolean) {
        // The flag sets all three sections to the same visibility. The product observers below can
        // still hide a single section when its list is empty, so whichever emission arrives last
        // decides. For example, a true flag followed by an empty history list leaves history GONE.
        binding.historyProductView.visibility = if (needToken) View.VISIBLE else View.GONE
        binding.lastOrderProductView.visibility = if (needToken) View.VISIBLE else View.GONE
        binding.recomendationView.visibility = if (needToken) View.VISIBLE else View.GONE
    }

    private fun updateHistoryLoading(isLoading: Boolean) {
        binding.historyProductView.setLoading(isLoading)
    }

    private fun updateHistoryProducts(products: ArrayList<Product>) {
        // Visibility is set before the products are applied, and an empty list hides the section
        // even if updateHeaderVisibility had shown it.
        binding.historyProductView.visibility =
            if (products.isEmpty()) View.GONE else View.VISIBLE
        binding.historyProductView.setProduct(products)
    }

    private fun showHistoryError(message: ErrorMessage) {
        binding.historyProductView.setError(message)
    }

    private fun updateLastOrderLoading(isLoading: Boolean) {
        binding.lastOrderProductView.setLoading(isLoading)
    }

    private fun updateLastOrderProducts(products: ArrayList<Product>) {
        binding.lastOrderProductView.visibility =
            if (products.isEmpty()) View.GONE else View.VISIBLE
        binding.lastOrderProductView.setProduct(products)
    }

    private fun showLastOrderError(message: ErrorMessage) {
        binding.lastOrderProductView.setError(message)
    }

    private fun updateRecommendationLoading(isLoading: Boolean) {
        // The recommendation section logs its loading state, list size and error, unlike the other
        // sections.
        Logger.log("Product Reccomendation loading $isLoading")
        binding.recomendationView.setLoading(isLoading)
    }

    private fun updateRecommendationProducts(products: ArrayList<Product>) {
        Logger.log("Product Reccomendation size ${products.size}")
        binding.recomendationView.visibility =
            if (products.isEmpty()) View.GONE else View.VISIBLE
        binding.recomendationView.setProduct(products)
    }

    private fun showRecommendationError(message: ErrorMessage) {
        binding.recomendationView.setError(message)
        Logger.log("Product Reccomendation error $message")
    }

    // --- Search ---
    private fun updateSearchLoading(isLoading: Boolean) {
        binding.listProductFifth.setLoading(isLoading)
    }

    private fun updateSearchProducts(products: ArrayList<Product>) {
        binding.listProductFifth.setProduct(products)
    }

    private fun showSearchError(message: ErrorMessage) {
        binding.listProductFifth.setError(message)
    }

    // --- Category ---
    private fun updateCategories(categories: ArrayList<Category>) {
        // A non-empty list gets a fresh adapter each time, with this activity as its click
        // listener. An empty list hides the grid instead of attaching an empty adapter.
        if (categories.isNotEmpty()) {
            val adapter = CategoryAdapter()
            adapter.setOnCategoryClickListener(this)
            binding.gridRecycler.setHasFixedSize(false)
            binding.gridRecycler.adapter = adapter
            adapter.setCategories(categories)
            binding.gridRecycler.visibility = View.VISIBLE
        } else {
            binding.gridRecycler.visibility = View.GONE
        }
    }

    /**
     * Tied to category loading. While it is true, the primary error is cleared, bannerSection is
     * shown and the grid is hidden. When it turns false, the grid is shown before any categories
     * are checked, so an empty result relies on updateCategories hiding it again.
     */
    private fun toggleContent(isLoading: Boolean) {
        if (isLoading) {
            binding.errorViewPrimary.visibility = View.GONE
            binding.bannerSection.root.visibility = View.VISIBLE
            binding.gridRecycler.visibility = View.GONE
        } else {
            binding.bannerSection.root.visibility = View.GONE
            binding.gridRecycler.visibility = View.VISIBLE
        }
    }

    /**
     * Hides the grid and shows the primary error with a retry that reloads categories only. The
     * next loading=true from toggleContent hides this error again. A null message is passed on to
     * setText as is.
     */
    private fun showLoadError(message: ErrorMessage?) {
        binding.gridRecycler.visibility = View.GONE
        binding.errorViewPrimary.setText(message?.message)
        binding.errorViewPrimary.setOnRefreshListener { viewModel.loadCategory() }
        binding.errorViewPrimary.visibility = View.VISIBLE
    }

    override fun onCategoryClick(category: Category) {
        startActivity(
            CategoryActivity.newIntent(
                applicationContext,
                category.id,
            )
        )
    }

    // --- Click handlers ---
    override fun onCartClick() {
        // For a logged-out user, the login block also reloads history, last-order and
        // recommendation products, the sections whose visibility follows the login-related flag. A
        // logged-in user just opens the cart.
        if (!viewModel.isLoggedIn()) {
            goToLoginPage {
                startActivity(Intent(applicationContext, CartActivity::class.java))
                viewModel.loadProductByHistory()
                viewModel.loadProductRecommendation()
                viewModel.loadProductByLastOrder()
            }
            return
        }
        startActivity(Intent(applicationContext, CartActivity::class.java))
    }

    /**
     * The whole Product object is handed to the detail screen's intent factory, not just an id.
     */
    override fun onProductClick(product: Product) {
        startActivity(
            ProductDetailActivity.createIntent(
                applicationContext,
                product,
            )
        )
    }

    /**
     * Each section maps to a fixed numeric type and a title for the list screen, and no two
     * sections share a number. A view not listed here starts nothing.
     */
    override fun seeAll(view: View) {
        when (view) {
            binding.listProductFourth -> startActivity(
                ProductListActivity.createIntent(
                    applicationContext,
                    1,
                    "Produk Terbaru"
                )
            )
            binding.promoView -> startActivity(
                ProductListActivity.createIntent(
                    applicationContext,
                    6,
                    "Promo"
                )
            )
            binding.listProductTop -> startActivity(
                ProductListActivity.createIntent(
                    applicationContext,
                    2,
                    "Produk Terlaris"
                )
            )
            binding.historyProductView -> startActivity(
                ProductListActivity.createIntent(
                    applicationContext,
                    3,
                    "Berdasarkan Pencarianmu"
                )
            )
            binding.lastOrderProductView -> startActivity(
                ProductListActivity.createIntent(
                    applicationContext,
                    4,
                    "Beli Lagi"
                )
            )
            binding.recomendationView -> startActivity(
                ProductListActivity.createIntent(
                    applicationContext,
                    5,
                    "Produk Rekomendasi"
                )
            )
            binding.listProductFifth -> startActivity(
                ProductListActivity.createIntent(
                    applicationContext,
                    7,
                    "Pencarian Populer"
                )
            )
        }
    }

    /**
     * Retry reloads only the section whose view reported it. It uses the same view-to-section
     * mapping as seeAll, and other sections keep their current state.
     */
    override fun onRetry(view: View) {
        when (view) {
            binding.listProductFourth -> viewModel.loadNewProduct()
            binding.promoView -> viewModel.loadProductByPromo()
            binding.listProductTop -> viewModel.loadBestSellingProduct()
            binding.historyProductView -> viewModel.loadProductByHistory()
            binding.lastOrderProductView -> viewModel.loadProductByLastOrder()
            binding.recomendationView -> viewModel.loadProductRecommendation()
            binding.listProductFifth -> viewModel.loadProductByPopularSearch()
        }
    }

    override fun onProductAction(product: Product) {
        // The sheet is built before the login check so both paths show the same instance.
        // Confirming a buy opens ProductListFragment with the chosen product and quantity, and a
        // buy from that fragment re-enters onProductAction for that product. The cart is refreshed
        // after each confirmation so the toolbar badge follows.
        val bottomSheet = ProductBottomSheet(product)
            .setOnBuyListener { p, qty ->
                ProductListFragment(p, qty)
                    .setOnBuyListener { onProductAction(it) }
                    .show(supportFragmentManager, "")
                viewModel.refreshCart()
            }
        val loggedIn = viewModel.isLoggedIn()
        // A logged-out user sees the sheet only from the block given to goToLoginPage. A logged-in
        // user sees it right away.
        if (!loggedIn) {
            goToLoginPage {
                bottomSheet.show(supportFragmentManager, "")
            }
            return
        }
        bottomSheet.show(supportFragmentManager, "")
    }

    override fun onClick(view: View?) {
        when (view) {
            binding.buttonFirst -> startActivity(Intent(this, AboutUsActivity::class.java))
            // Taps on layoutThird are received but do nothing.
            binding.layoutThird -> {}
            // These three destinations are left to HomeNavigator, with this activity passed as the
            // context.
            binding.layoutSecond -> HomeNavigator.openLayoutSecond(this)
            binding.layoutFirst -> HomeNavigator.openLayoutFirst(this)
            binding.buttonSecond -> HomeNavigator.openButtonSecond(this)
        }
    }

    // --- Helpers ---
    private fun reloadOnRefresh() {
        // Only clears the view model's loaded flags and stops the swipe spinner straight away.
        // Whether data is fetched again is up to the view model.
        viewModel.resetLoadedFlags()
        binding.swipeRefresh.isRefreshing = false
    }

    private fun updateCartBadge(size: Int) {
        // The size comes from the cartSize stream, which refreshCart in onResume and in the buy
        // listener keeps current.
        binding.toolbar.setCartSize(size)
    }

    /**
     * Delivered on the main thread, so the view model can be called directly. It reloads branelia
     * data on every RefreshEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshBranelia(event: RefreshEvent) {
        viewModel.loadBranelia()
    }
}
