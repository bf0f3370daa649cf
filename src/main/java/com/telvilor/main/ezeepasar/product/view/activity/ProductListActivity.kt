/*
 * Lists products for an id and title taken from the launching intent. It supports sorting, a cart
 * badge and a price-list download. The view model is created lazily from those extras, and its
 * LiveData for loading, products, errors and cart size drive the screen. onCreate registers all
 * observers before calling refreshCart and loadProducts. Tapping a product opens its detail, while
 * the product action opens a bottom sheet whose buy path leads to ProductListFragment and back
 * into onProductAction. Both the cart and the bottom sheet are gated on login, with the follow-up
 * passed to requireLogin as a callback object.
 */
package com.telvilor.main.ezeepasar.product.view.activity

import app.dialog.ActionSheetFragment
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.lifecycle.ViewModel
import app.activity.BaseActivity
import dialog3.ProductBottomSheet
import dialog3.ProductListFragment
import app.product.ProductListViewModel
import com.telvilor.main.ezeepasar.cart.view.activity.CartActivity
import com.google.android.material.snackbar.Snackbar
import app.databinding.ActivityProductListBinding
import app.network2.ErrorMessage2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import product.Product
import app.productlist.ProductAdapter
import com.telvilor.main.ezeepasar.ui.ToolbarEzeepasar
import app.util.createProgressDialog
import app.util.showErrorSnackbar

class ProductListActivity : BaseActivity(), ToolbarEzeepasar.ToolbarListener,
    View.OnClickListener, ProductAdapter.ProductClickListener {

    companion object {
        private const val KEY_ID = "ProductList.Id"
        private const val KEY_TITLE = "ProductList.Title"

        fun createIntent(context: Context, productId: Int?, title: String?): Intent {
            val intent = Intent(context, ProductListActivity::class.java)
            // productId is nullable and boxed. A null or missing id is later read by getIntExtra
            // as the default -1.
            intent.putExtra(KEY_ID, productId)
            intent.putExtra(KEY_TITLE, title)
            return intent
        }
    }

    private lateinit var binding: ActivityProductListBinding
    /**
     * NONE skips locking. The first read of viewModel, in onCreate, resolves ProductListViewModel
     * in this activity's store with id and title from the intent.
     */
    private val viewModelLazy: Lazy<ViewModel> = lazy(LazyThreadSafetyMode.NONE, ProductListViewModelProvider(
        this,
        null,
        ProductListStoreProvider(this),
        ProductIdProvider()
    ))
    /**
     * One adapter lives for the whole activity. Its list is only emptied by clearProducts in
     * onSortSelected.
     */
    private var productAdapter: ProductAdapter = ProductAdapter()

    private val viewModel: ProductListViewModel
        get() = viewModelLazy.value as ProductListViewModel

    override fun onCartClick() {
        if (!viewModel.isLoggedIn()) {
            // When logged out, opening the cart is deferred by passing OpenCartAction as
            // requireLogin's onLogin action.
            requireLogin(onLogin = OpenCartAction())
            return
        }
        startActivity(Intent(applicationContext, CartActivity::class.java))
    }

    override fun onProductClick(product: Product) {
        startActivity(ProductDetailActivity.createIntent(applicationContext, product))
    }

    override fun onProductAction(product: Product) {
        // The sheet is built before the login check, so the same instance can be shown later by
        // ShowBottomSheetAction.
        val sheet = ProductBottomSheet(product)
            .setOnBuyListener(AddToCartAction())

        if (!viewModel.isLoggedIn()) {
            requireLogin(onLogin = ShowBottomSheetAction(sheet, this))
            return
        }

        sheet.show(supportFragmentManager, "")
    }

    private fun handleLoading(loading: Boolean) {

    }

    private fun updateCartSize(cartSize: Int) {
        binding.toolbar.setCartSize(cartSize)
    }

    private fun showError(error: ErrorMessage2) {
        // The snackbar stays indefinitely until dismissed or until "Ulang" calls reloadProducts.
        val snackbar = Snackbar.make(binding.root, error.toString(),
            Snackbar.LENGTH_INDEFINITE).setAction("Ulang", this::retryProducts)
        showErrorSnackbar(snackbar)
    }

    private fun retryProducts(view: View) {
        viewModel.reloadProducts()
    }

    private fun submitProducts(list: ArrayList<Product>) {
        // Each emitted list goes to addProducts. Nothing clears the adapter here, so clearing
        // before a new sort happens in onSortSelected.
        productAdapter.addProducts(list)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProductListBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        setToolbar(binding.toolbar)

        createProgressDialog(message = "Mohon Tunggu")

        viewModel.productsLoading.observe(this, this::handleLoading)
        viewModel.products.observe(this, this::submitProducts)
        viewModel.productsError.observe(this, this::showError)
        viewModel.cartSize.observe(this, this::updateCartSize)
        // Called after the observers are registered, so the emitted cart size and products reach
        // the screen.
        viewModel.refreshCart()
        viewModel.loadProducts()

        // The title comes from the view model, which received it from the KEY_TITLE extra.
        binding.textViewTitle.text = viewModel.title

        binding.recyclerViewProduct.setHasFixedSize(true)
        binding.recyclerViewProduct.adapter = productAdapter

        productAdapter.setListener(this)
        binding.imageViewSort.setOnClickListener(this)

        binding.buttonDownload.setOnClickListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Refreshes the cart every time the screen returns, so the badge reflects changes made
        // while another screen was in front.
        viewModel.refreshCart()
    }

    private fun onSortSelected(dialog: DialogInterface, which: Int) {
        productAdapter.clearProducts()
        // filter values start at 1
        viewModel.setFilterValue(which + 1)
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    override fun onClick(v: View?) {
        // A null view is ignored.
        v?.let { view ->
            if (view == binding.buttonDownload) {
                ActionSheetFragment()
                    .setTitle("Pricelist akan segera di download")
                    .setMessage("Belanjaku berterima kasih untuk kepercayaan berbelanja bersana dengan kami.")
                    .setPrimaryAction("Lanjutkan Download", DownloadPricelistAction())
                    .setSecondaryAction("batalkan", DismissDialogAction.dismissAction)
                    .show(supportFragmentManager, "")
                // Stops here, so the sort check below is not reached for the download button.
                return
            }
            if (view == binding.imageViewSort) {
                val builder: AlertDialog.Builder = AlertDialog.Builder(this)

                builder.setTitle("Select One Name:-")

                val arrayAdapter = ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice)

                arrayAdapter.add("Urutkan A-Z")
                arrayAdapter.add("Urutkan Z-A")
                arrayAdapter.add("Harga Terendah")
                arrayAdapter.add("Harga Tertinggi")

                // Cancel only closes the dialog and leaves the current sort unchanged.
                builder.setNegativeButton("cancel") { dialog, which -> dismissDialog(dialog, which) }

                // Picking an item clears the shown products before the new filter is sent to the
                // view model.
                builder.setAdapter(arrayAdapter) { dialog, which -> onSortSelected(dialog, which) }
                builder.show()
            }
        }
    }

    private inner class ProductIdProvider : Function0<ParametersHolder> {
        override fun invoke(): ParametersHolder {
            // -1 is used when no id extra is present or it was stored as null. The title may be
            // null.
            return parametersOf(intent.getIntExtra(KEY_ID, -1), intent.getStringExtra(KEY_TITLE))
        }
    }

    /**
     * Runs the same cart launch as onCartClick's logged-in path, used as the deferred action after
     * login.
     */
    inner class OpenCartAction : Function0<Unit> {
        override fun invoke() {
            openCart()
        }

        private fun openCart() {
            startActivity(Intent(applicationContext, CartActivity::class.java))
        }
    }

    /**
     * Receives the product and quantity chosen in the bottom sheet.
     */
    inner class AddToCartAction : Function2<Product, Int, Unit> {
        override fun invoke(product: Product, quantity: Int) {
            addToCart(product, quantity)
        }

        private fun addToCart(product: Product, quantity: Int) {
            // Opens a ProductListFragment whose buy listener calls onProductAction again through
            // ProductSelectHandler.
            ProductListFragment(product, quantity)
                .setOnBuyListener(ProductSelectHandler(this@ProductListActivity))
                .show(supportFragmentManager, "")

            // The cart is refreshed right after the fragment is shown, not after the user acts in
            // it.
            viewModel.refreshCart()
        }
    }

    inner class DownloadPricelistAction : Function0<Unit> {

        override fun invoke() {
            downloadPricelist()
        }

        private fun downloadPricelist() {
            Toast.makeText(this@ProductListActivity,"Download", Toast.LENGTH_SHORT).show()

            val intent = Intent(Intent.ACTION_VIEW)
            // Opens a fixed download address with whichever app handles ACTION_VIEW for it.
            intent.data = Uri.parse("https://www.belanjaku.example/Download/DownloadBrosurPDF")

            startActivity(intent)

        }
    }

}
