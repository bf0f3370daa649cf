/*
 * Runs a cart screen with a list of selectable cart items, a list of items that cannot be
 * processed, and a product list below them. In onCreate the activity subscribes to
 * CartScreenViewModel states, and those states fill the two ProductCartAdapter instances, the text
 * views and the product list. Checkbox, quantity, button and action-sheet events go back to the
 * same view model as request calls. The select-all checkbox and the enabled adapter keep each
 * other in step. The checkbox listener is detached whenever the code sets its value, so the two do
 * not feed back into each other.
 */
package com.telvilor.main.ezeepasar.cart.view.activity

import android.app.ProgressDialog
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.CompoundButton
import androidx.recyclerview.widget.LinearLayoutManager
import app.activity.BaseActivity
import app.cart.viewmodel.CartScreenViewModel
import app.cart2.CartItem
import app.cart2.CartProducts
import app.databinding.ActivityCartBinding
import app.dialog.ActionSheetFragment
import app.network2.ErrorMessage2
import app.network3.Resource
import app.util.createProgressDialog
import app.util.formatRupiah
import app.util.showDialogStyleA
import app.util.showErrorSnackbar
import cart.ui.ProductCartAdapter
import com.telvilor.main.ezeepasar.category.view.activity.CategoryActivity
import com.telvilor.main.ezeepasar.checkout.view.activity.CheckoutActivity
import com.telvilor.main.ezeepasar.product.view.activity.ProductDetailActivity
import com.telvilor.main.ezeepasar.ui.ListProductEzeepasarView
import com.google.android.material.snackbar.Snackbar
import org.koin.androidx.viewmodel.ViewModelOwner
import resolver.ViewModelCreator
import product.Product
import dialog3.ConfirmDialog
import dialog3.ProductBottomSheet
import dialog3.ProductListFragment

/**
 * The activity is its own listener for the checkbox, adapter actions, clicks and the product list,
 * so every callback below ends in a call on the one vm.
 */
class CartActivity : BaseActivity(), CompoundButton.OnCheckedChangeListener, ProductCartAdapter.ActionListener,
    View.OnClickListener, ListProductEzeepasarView.ProductListener {
    //region Properties
    private val vm by lazy(LazyThreadSafetyMode.NONE) {
        // The view model is built on first access without locking, which works because only
        // main-thread lifecycle and UI callbacks read it. The Koin owner is this activity.
        ViewModelCreator.createViewModel(
            this,
            null,
            { ViewModelOwner.from(this) },
            CartScreenViewModel::class,
            null
        )
    }
    /**
     * The binding is inflated on first read, which is binding.setViewModel in onCreate;
     * setContentView then uses the same root.
     */
    private val binding by lazy {
        ActivityCartBinding.inflate(layoutInflater)
    }
    /**
     * Both adapters use one class: the enabled one holds items the user can select and change
     * quantities on, and the disabled one holds the items that cannot be processed.
     */
    private var selectedAdapter = ProductCartAdapter(enabled = true)
    private var unAvailableAdapter = ProductCartAdapter(enabled = false)
    private lateinit var progressDialog: ProgressDialog
    //endregion


    //region Configurations
    private fun setupViews() {
        // toggleProgress needs this lateinit field, so setupViews must run before
        // buyNowLoadingState can emit, and onCreate calls it before observing.
        progressDialog = this.createProgressDialog(message = "Mohon Tunggu")

        binding.buttonDelete.setOnClickListener(this)
        binding.buttonCheckout.setOnClickListener(this)
        binding.buttonVoucher.setOnClickListener(this)
        binding.recyclerViewPromo.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewPromo.setHasFixedSize(true)
        binding.recyclerViewPromo.isNestedScrollingEnabled = false
        binding.recyclerViewPromo.adapter = selectedAdapter
        selectedAdapter.listener = this
        // Setting isChecked with the listener still attached would call onCheckedChanged, then
        // selectAll, and then this callback again, so the listener is removed around the
        // assignment.
        selectedAdapter.onCheckedChange = { selectedProducts, checked ->
            binding.checkBoxSelectAll.setOnCheckedChangeListener(null)
            binding.checkBoxSelectAll.isChecked = checked
            binding.checkBoxSelectAll.setOnCheckedChangeListener(this)

            vm.setSelectedProducts(selectedProducts)
        }
        // The current selection is sent to the view model again before vm.restartTimer gets the
        // changed item and its new quantity.
        selectedAdapter.onQuantityChange = { cart, quantity ->
            vm.setSelectedProducts(selectedAdapter.getSelectedCarts())
            vm.restartTimer(cart, quantity)
        }
        binding.recyclerViewCart.layoutManager = LinearLayoutManager(this)
        binding.recyclerViewCart.setHasFixedSize(true)
        binding.recyclerViewCart.isNestedScrollingEnabled = false
        binding.recyclerViewCart.adapter = unAvailableAdapter
        unAvailableAdapter.listener = this
        // The product list sends item clicks, buy actions, see-all and retry to the overrides in
        // the Callback region.
        binding.listProducts.setListener(this)
        binding.cartSummary.buttonShoppingNow.setOnClickListener(this)

    }
    //endregion

    //region State Handling
    private fun toggleProgress(loading: Boolean) {
        if (loading) progressDialog.show() else progressDialog.dismiss()
    }

    private fun updateCartResult(resource: Resource<out Any?>) {
    }

    private fun setItemCount(quantity: Long?) {
        // A quantity of 3 shows "3 item", and 0 shows "-".
        binding.textViewSubtotal.text = if(quantity != 0L) "$quantity item" else "-"
    }

    private fun setTotalPrice(price : Long) {
        // The price is shown only while the selected-products list is non-empty. A null list
        // counts as size 0, so it also gives "-".
        binding.textViewDiscount.text = if(vm.getSelectedProducts().value?.size ?: 0 == 0) "-" else price.formatRupiah()
    }

    private fun updateAvailableProducts(items : List<CartItem>) {
        // The checkbox is disabled for an empty list. handleLoading also writes isEnabled, so
        // whichever of the two runs last decides the checkbox state.
        selectedAdapter.productCarts = items as ArrayList<CartItem>
        binding.checkBoxSelectAll.isEnabled = items.isNotEmpty()
    }

    private fun updateUnavailableProducts(items : List<CartItem>) {
        // With two items the count appears in bold inside the parentheses, as "( 2 )".
        binding.textViewTotal.text = Html.fromHtml("Tidak bisa di proses ( <b>${items.size}</b> )")

        unAvailableAdapter.productCarts = items as ArrayList<CartItem>
    }

    private fun setCheckoutEnabled(enabled: Boolean) {
        // This follows hasSelectedProductsState. Only buttonDelete changes here, and onClick maps
        // that button to requestBuyNowAll.
        binding.buttonDelete.isEnabled = enabled
    }

    private fun setListLoading(loading: Boolean) = binding.listProducts.setLoading(loading)

    private fun setListProducts(items: List<Product>) = binding.listProducts.setProduct(items as ArrayList<Product>)

    private fun setListError(error: ErrorMessage2) = binding.listProducts.setError(error)

    private fun handleLoading(loading: Boolean) {
        binding.checkBoxSelectAll.isEnabled = !loading
        // The shimmer placeholder is visible only while the cart is loading, and the checkbox is
        // locked for that time.
        binding.shimmerLoading.root.visibility = if(loading) View.VISIBLE else View.GONE
    }

    private fun reloadCart(deleted: Boolean) {
        // Every emission on deleteCartSuccessState reloads the cart, whatever the flag's value.
        vm.clearRequestCart()
    }

    private fun showRetrySnackbar(error: ErrorMessage2) {
        // The snackbar stays until it is dismissed, and its action repeats the same
        // clearRequestCart call that onCreate uses for the first load.
        Snackbar.make(binding.root, error.toString(), Snackbar.LENGTH_INDEFINITE)
            .setAction("Ulang") { vm.clearRequestCart() }
            .showErrorSnackbar()
    }

    private fun showErrorDialog(error: ErrorMessage2) {
        // The dialog has only a close button, so the user just acknowledges a failed delete.
        showDialogStyleA(
            title = "Gagal",
            message = error.toString(),
        )
            .setPositiveButton("Tutup")
            .show()
    }

    private fun showSnackbarError(error: ErrorMessage2) {
        Snackbar.make(binding.root, error.toString(), Snackbar.LENGTH_LONG)
            .showErrorSnackbar()
    }

    private fun onBuyNowLoading(loading: Boolean) {
        toggleProgress(loading)
    }

    /**
     * A false value does nothing, so the dialog opens only when the stock-changed state is true.
     */
    private fun handleShowQuantityDialog(show: Boolean) {
        if(show) {
            showQuantityDialog()
        }
    }

    /**
     * The products list from the buy-now response is handed to CheckoutActivity.
     */
    private fun openCheckout(cartProducts: CartProducts?) = startActivity(CheckoutActivity.createIntent(applicationContext, cartProducts!!.products))

    private fun showQuantityDialog() {
        ConfirmDialog()
            .setListener(object : ConfirmDialog.ConfirmListener{
                override fun onConfirm() {
                    // Confirming the dialog reloads the cart.
                    vm.clearRequestCart()
                }

            })
            .show(supportFragmentManager,"")
    }

    //endregion

    //region Callback
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) = selectedAdapter.selectAll(isChecked)

    override fun onClick(view: View?) {
        // Branches match on the clicked view's identity against the bound views.
        when (view) {
            binding.buttonDelete -> {
                // The button named buttonDelete starts the buy-now request for the whole cart.
                vm.requestBuyNowAll()
            }
            binding.buttonCheckout -> {
                val products = selectedAdapter.getSelectedCarts()
                // With nothing selected, a snackbar is shown and no sheet opens.
                if (products.isEmpty()) {
                    Snackbar.make(binding.root, "Pilih produk yang ingin dihapus", Snackbar.LENGTH_LONG)
                        .showErrorSnackbar()
                } else {
                    ActionSheetFragment()
                        .setTitle("Hapus Pesanan Dari Keranjang")
                        .setMessage("Kamu akan menghapus produk ini\ndari keranjang belanja")
                        .setPrimaryAction("Hapus Pesanan") {
                            // The selected items are removed only after the user confirms in the
                            // action sheet.
                            vm.requestChecklistSelected()
                        }.setSecondaryAction("batalkan").show(supportFragmentManager, "")
                }

            }
            binding.buttonVoucher -> {
                ActionSheetFragment()
                    .setTitle("Hapus Pesanan Dari Keranjang")
                    .setMessage("Kamu akan menghapus produk ini\ndari keranjang belanja")
                    .setPrimaryAction("Hapus Pesanan") {
                        // The same confirmation sheet guards removal of the out-of-stock items.
                        vm.requestChecklistOutOfStock()
                    }.setSecondaryAction("batalkan").show(supportFragmentManager, "")
            }
            binding.cartSummary.buttonShoppingNow -> {
                // Opens the category screen without a category id.
                startActivity(CategoryActivity.newIntent(applicationContext))
            }
        }
    }

    override fun onActionClick(product: CartItem) {
        ActionSheetFragment()
            .setTitle("Hapus Pesanan Dari Keranjang")
            .setMessage("Kamu akan menghapus produk ini\ndari keranjang belanja")
            .setPrimaryAction("Hapus Pesanan") {
                // This removes a single item after confirmation, and it is reachable from either
                // adapter.
                vm.requestChecklistForItem(product)
            }.setSecondaryAction("batalkan").show(supportFragmentManager, "")
    }

    override fun onProductClick(product: Product) {
        startActivity(ProductDetailActivity.createIntent(applicationContext, product))
    }

    override fun onProductAction(product: Product) {
        // When the user buys from the sheet, a ProductListFragment opens and the cart reloads.
        // That fragment's own buy listener calls back into onProductAction, so the same flow
        // repeats for the next chosen product.
        val bottomSheet = ProductBottomSheet(product).setOnBuyListener { product, quantity ->
            ProductListFragment(product, quantity).setOnBuyListener { onProductAction(it) }
                .show(supportFragmentManager, "")
            vm.clearRequestCart()
        }
        // A logged-out user is sent to login first, and the sheet opens only in the callback. The
        // return stops it from also being shown right away.
        if (!vm.isLoggedIn()) {
            goToLoginPage {
                bottomSheet.show(supportFragmentManager, "")
            }
            return
        }
        bottomSheet.show(supportFragmentManager, "")
    }

    override fun seeAll(view: View) {
        // A null or empty list gives a null category id.
        val categoryId = vm.otherProductsState.value?.firstOrNull()?.category?.id

        startActivity(CategoryActivity.newIntent(applicationContext, categoryId))
    }

    override fun onRetry(view: View) {
        // Retrying reloads only the other-products list, not the cart.
        vm.requestFirstOtherProduct()
    }

    //endregion


    //region Lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model and lifecycle owner are set on the binding before setContentView, so the
        // layout's data-binding expressions can observe the view model's LiveData.
        binding.setViewModel(vm)
        binding.lifecycleOwner = this
        setContentView(binding.root)
        setToolbar(binding.toolbar)
        setupViews()

        vm.apply {
            // Each observer below is tied to this activity's lifecycle, so updates arrive only
            // while it is at least started.
            cartLoadingState.observe(this@CartActivity) { loading -> handleLoading(loading) }
            cartErrorState.observe(this@CartActivity) { error -> showRetrySnackbar(error!!) }
            availableProductsState.observe(this@CartActivity, ::updateAvailableProducts)
            outOfStockProducts.observe(this@CartActivity, ::updateUnavailableProducts)
            totalQuantityState.observe(this@CartActivity, ::setItemCount)
            totalPriceState.observe(this@CartActivity) { price -> setTotalPrice(price) }
            updateCartResultState.observe(this@CartActivity, ::updateCartResult)
            cartLoadingState.observe(this@CartActivity) { }
            deleteCartSuccessState.observe(this@CartActivity) { success -> reloadCart(success) }
            deleteCartErrorState.observe(this@CartActivity) { error -> showErrorDialog(error!!) }
            otherProductLoadingState.observe(this@CartActivity, ::setListLoading)
            otherProductsState.observe(this@CartActivity, ::setListProducts)
            otherProductErrorState.observe(this@CartActivity) { error -> setListError(error!!) }
            hasSelectedProductsState.observe(this@CartActivity, ::setCheckoutEnabled)
            checklistSuccessState.observe(this@CartActivity) { }
            buyNowLoadingState.observe(this@CartActivity) { loading -> onBuyNowLoading(loading) }
            buyNowErrorState.observe(this@CartActivity) { msg -> showSnackbarError(msg!!) }
            // A null value counts as false here.
            buyNowStockChangedState.observe(this@CartActivity) { show -> handleShowQuantityDialog(show == true) }
            buyNowResponseState.observe(this@CartActivity) { checkout -> openCheckout(checkout) }
        }

        // This starts the first cart load.
        vm.clearRequestCart()
        // The listener is attached last. Until this point a checkbox change does not reach
        // selectAll.
        binding.checkBoxSelectAll.setOnCheckedChangeListener(this)
    }
    //endregion
}
