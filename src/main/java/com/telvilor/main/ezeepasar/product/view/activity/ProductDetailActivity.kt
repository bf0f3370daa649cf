/*
 * Shows one product's detail screen. The activity reads a product id and a search flag from its
 * intent and passes them to a Koin-provided ProductDetailViewModel. It renders that view model's
 * streams through Observer fields, all registered in onCreate before the first loads start. Those
 * observers drive the shimmer, image, quantity picker, stock hints, progress dialog, snackbars and
 * related-products list. User actions (add to cart, buy now, wishlist, help chat, disclaimer,
 * related products) either call back into the view model or start other activities. Cart, wishlist
 * and product-sheet actions first check login.
 */
package com.telvilor.main.ezeepasar.product.view.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Menu
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.v2.SignInActivity
import com.telvilor.main.ezeepasar.cart.view.activity.CartActivity
import com.telvilor.main.ezeepasar.category.view.activity.CategoryActivity
import com.telvilor.main.ezeepasar.checkout.view.activity.CheckoutActivity
import com.telvilor.main.ezeepasar.profile.view.activity.DisclaimerActivity
import com.telvilor.main.ezeepasar.profile.view.activity.MylListWishlistActivity
import com.telvilor.main.ezeepasar.ui.ListProductEzeepasarView
import com.telvilor.main.ui.EzNumberPicker
import com.telvilor.main.ui.EzeepasarWishlistView
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import app.activity.BaseActivity
import app.productdetail.ProductDetailDialog
import app.registration.repository.LoginRepository
import app.databinding.ProductDetailBinding
import app.product.ProductDetailViewModel
import app.util.createProgressDialog
import app.util.dpToPx
import app.util.formatCompactCount
import app.util.showErrorSnackbar
import app.util.showSuccessSnackbar
import app.cart2.CartProducts
import product.Product
import product.ProductDetail
import app.network2.ErrorMessage2
import dialog3.ProductBottomSheet
import dialog3.ProductListFragment
import log.Logger
import badge.setBadgeCount
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ProductDetailActivity : BaseActivity(), View.OnClickListener, EzNumberPicker.NumberPickerListener, ListProductEzeepasarView.ProductListener, EzeepasarWishlistView.OnWishlistClickListener {
    /**
     * Created in onCreate before any observer is registered, so every setProgressVisible call
     * finds it initialised.
     */
    private lateinit var progressDialog: ProgressDialog
    /**
     * Stays null until the first add-to-cart click builds it; showCartDialog does nothing while it
     * is null.
     */
    private var productDetailDialog: ProductDetailDialog?= null
    /**
     * Used only for the login check in onWishlistClick; the other login checks ask vm.
     */
    private val cartViewModel: LoginRepository by inject()
    /**
     * The id falls back to -1 and the search flag to false when the intent lacks the extras, for
     * example when the activity is started without createIntent.
     */
    private val vm: ProductDetailViewModel by viewModel {
        parametersOf(
            intent.getIntExtra("productdetail.product", -1),
            intent.getBooleanExtra("productdetail.product.search", false)
        )
    }

    /**
     * Inflated on first access, which is setContentView in onCreate.
     */
    private val binding: ProductDetailBinding by lazy {
        ProductDetailBinding.inflate(layoutInflater)
    }

    companion object {
        /**
         * Only the product id goes into the intent, not the whole Product, so the screen always
         * reloads the detail through the view model.
         */
        fun createIntent(context: Context, product: Product, search: Boolean = false): Intent {
            val intent = Intent(context, ProductDetailActivity::class.java)
            intent.putExtra("productdetail.product", product.productId)
            intent.putExtra("productdetail.product.search", search)
            return intent
        }
    }

    /**
     * Pushes each cart count from the view model into the toolbar.
     */
    private val handleCartSize: Observer<Int> = Observer {
        binding.toolbar.setCartSize(it)
    }

    /**
     * Opens checkout with the product list from the buy-now response.
     */
    private val openCheckout: Observer<CartProducts> = Observer {
        val products = it.products
        startActivity(CheckoutActivity.createIntent(applicationContext, products))
    }

    /**
     * Hides the whole detail layout and keeps the snackbar open until its action runs, which
     * reloads the detail; a null message falls back to a fixed text.
     */
    private val showLoadError: Observer<ErrorMessage2> = Observer {
        binding.mainLayout.visibility = View.GONE
        showErrorSnackbar(
            Snackbar.make(
                binding.root, it.message ?: "Error", Snackbar.LENGTH_INDEFINITE
            )
                .setAction("Ulang") {
                    vm.loadProductDetail()
                }
        )
    }

    /**
     * The dialog is shown first, then the cart is reloaded so the count reflects the item just
     * added.
     */
    private val handleAddToCartSuccess: Observer<Boolean> = Observer {
        showCartDialog()
        vm.refreshCart()
    }

    /**
     * Every emission also hides the simple error view, whether the shimmer is turning on or off.
     */
    private val handleShimmerToggle: Observer<Boolean> = Observer {
        binding.simpleErrorView.visibility = View.GONE
        binding.viewShimmer.root.visibility = if (it) View.VISIBLE else View.GONE
    }

    /**
     * Any emission, including null, makes the layout visible.
     */
    private val showMainLayout: Observer<ProductDetail?> = Observer {
        binding.mainLayout.visibility = View.VISIBLE
    }

    private val bindProductDetail: Observer<ProductDetail?> = Observer {
        // An empty or missing image is passed to Picasso as null, so only the placeholder drawable
        // is shown.
        Picasso.get()
            .load(if (TextUtils.isEmpty(it?.image)) null else Uri.parse(it?.image))
            .placeholder(R.drawable.loadingezee)
            .error(R.drawable.loadingezee)
            .fit()
            .centerCrop()
            .into(binding.imageView)
        binding.wishListView.bindItem(it)
        // Pre-order products keep the picker's existing maximum; others take maxBuy as the maximum
        // when it is not null.
        if (it != null && !it.isPreOrder()) {
            it.maxBuy?.toLong()?.let(binding.numberPicker::setMaxNumber)
        }
        Logger.log("max number nya ${it?.maxBuy}")
        // A maxBuy of 0 pins minimum, value and maximum to 0, overriding the minimum of 1 set in
        // onCreate.
        if (it?.maxBuy == 0) {
            Logger.log("max number 0")
            binding.numberPicker.setMinNumber(0)
            binding.numberPicker.setNumber(0)
            binding.numberPicker.setMaxNumber(0)
        }
        // Sales text is only written when sold is non-null and non-zero, so a zero count leaves
        // the view's earlier text.
        if (it?.sold != null && it.sold != 0) {
            binding.textViewItemSold.text = "Terjual: " + formatCompactCount(it.sold!!)
        }
        // Recomputes the stock hints, because a new maxBuy can change whether the picker sits at
        // the limit.
        updateStockInfo()
    }

    private val handleProgressToggle: Observer<Boolean> = Observer {
        setProgressVisible(it)
    }

    /**
     * Shows the error object's toString rather than its message.
     */
    private val showThrowableSnackbar: Observer<ErrorMessage2> = Observer {
        showErrorSnackbar(
            Snackbar.make(
                binding.root,
                it.toString(),
                Snackbar.LENGTH_LONG
            )
        )
    }

    private val openSignIn: Observer<Void?> = Observer {
        startActivity(Intent(this, SignInActivity::class.java))
    }

    /**
     * Shared by add-to-cart and buy-now errors; it anchors on the content view and falls back to
     * "error" when there is no message.
     */
    private val showCartError: Observer<ErrorMessage2> = Observer {
        showErrorSnackbar(Snackbar.make(findViewById(android.R.id.content), it.message ?: "error", Snackbar.LENGTH_LONG))
    }

    private val openWishlist: View.OnClickListener = View.OnClickListener {
        startActivity(Intent(applicationContext, MylListWishlistActivity::class.java))
    }
    /**
     * The emitted Boolean is ignored; the snackbar text is chosen from isWished on the current
     * detail copy, and nothing is shown while that copy is null.
     */
    private val showWishlistSnackbar: Observer<Boolean> = Observer {
        val detail = vm.mutableProductDetail.value

        if (detail != null) {
            // A wished product gets an action that opens the wishlist screen; an unwished one gets
            // an action that only dismisses the snackbar.
            if (detail.isWished) {
                showSuccessSnackbar(
                    Snackbar.make(
                        binding.root,
                        "Produk ini dimasukkan kedalam barang favorit",
                        Snackbar.LENGTH_LONG
                    )
                        .setAction("Lihat", openWishlist)
                )
            } else {
                showSuccessSnackbar(
                    Snackbar.make(
                        binding.root,
                        "Produk ini dihapus dari barang favorit",
                        Snackbar.LENGTH_LONG
                    )
                        .setAction("Tutup") {}
                )
            }
        }
    }

    private val handleWishlistToggle: Observer<Boolean> = Observer {
        setProgressVisible(it)
    }

    private val handleCheckoutLoading: Observer<Boolean> = Observer {
        setProgressVisible(it)
    }

    private val setProductList: Observer<ArrayList<Product>> = Observer {
        binding.listProduct.setProduct(it)
    }

    private val showProductError: Observer<ErrorMessage2> = Observer {
        binding.listProduct.setError(it)
    }

    private val handleListLoading: Observer<Boolean> = Observer {
        binding.listProduct.setLoading(it)
    }

    private val setAdapterList: Observer<ArrayList<Product>> = Observer {
        // Forwards the related-products list into the add-to-cart dialog, if one has been built.
        productDetailDialog?.setProducts(it)
    }

    override fun onPlusClicked() {
        // After a plus tap the picker may now equal maxBuy, which reveals the stock hints.
        updateStockInfo()
    }

    override fun onMinusClicked() {
        updateStockInfo()
        // updateStockInfo's else branch does not touch the separator, so a minus tap hides it here
        // once the number drops below the maximum.
        binding.seperate.visibility = View.GONE
    }

    override fun onNumberChanged(number: Long) {
        // Stock hints are refreshed by the plus and minus callbacks only
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setToolbar(binding.toolbar)
        binding.setViewModel(vm)
        binding.lifecycleOwner = this
        // Narrows the toolbar's custom image to 20 dp; each safe call skips this when the action
        // bar or view is missing.
        supportActionBar?.customView?.findViewById<ImageView>(R.id.imageView)?.layoutParams?.width = dpToPx(20, resources)
        progressDialog = createProgressDialog(message = "Mohon Tunggu")
        // Normal quantities start at 1; only a maxBuy of 0 lowers this.
        binding.numberPicker.setMinNumber(1)
        val disc = "Gambar yang digunakan merupakan ilustrasi\nuntuk disclaimer. Lihat disini"
        val startIndex: Int = disc.indexOf("Lihat disini")
        val clickableOptionSelected = SpannableString(disc)

        clickableOptionSelected.setSpan(
            object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                }

                override fun onClick(widget: View) {
                    // The text view's own click listener opens the disclaimer
                }
            },
            startIndex,
            startIndex+12,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.textViewDisclaimer.text = clickableOptionSelected
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        binding.textViewDisclaimer.movementMethod= LinkMovementMethod.getInstance()
        // This is an assignment, not a bitwise or, so strike-through replaces any other paint
        // flags on that view.
        binding.textViewOriginalPrice.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
        binding.listProduct.setListener(this)
        binding.numberPicker.setListener(this)

        binding.mainLayout.visibility = View.GONE
        vm.cartSize.observe(this, handleCartSize)
        // Each observer is paired with the stream of its own name and type: the shimmer follows the
        // detail loading, the layout appears with the detail, the views bind the detail copy that
        // the wishlist toggle updates, the progress follows the wishlist and buy-now loading (the
        // pairs were shifted by one stream).
        vm.productDetailLoading.observe(this, handleShimmerToggle)
        vm.productDetail.observe(this, showMainLayout)
        vm.mutableProductDetail.observe(this, bindProductDetail)
        vm.productDetailError.observe(this, showLoadError)
        vm.addToCartLoading.observe(this, handleProgressToggle)
        vm.addToCartSuccess.observe(this, handleAddToCartSuccess)
        vm.addToCartError.observe(this, showCartError)
        vm.otherProductsLoading.observe(this, handleListLoading)
        vm.otherProducts.observe(this, setProductList)
        vm.otherProductsError.observe(this, showProductError)
        vm.wishlistLoading.observe(this, handleWishlistToggle)
        vm.wishlistSuccess.observe(this, showWishlistSnackbar)
        vm.buyNowError.observe(this, showCartError)
        vm.buyNowLoading.observe(this, handleCheckoutLoading)
        vm.wishlistError.observe(this, showThrowableSnackbar)
        vm.buyNowResponse.observe(this, openCheckout)
        vm.noNetworkEvent.observe(this, openSignIn)
        // The loads start only after every observer is attached, so their first results reach the
        // views.
        vm.loadProductDetail()
        vm.loadOtherProducts()
        vm.refreshCart()
        binding.wishListView.setListener(this)
        binding.buttonBeliSekarang.setOnClickListener(this)
        binding.textViewDisclaimer.setOnClickListener(this)
        binding.buttonWA.setOnClickListener(this)
        binding.buttonCart.setOnClickListener(this)
    }

    // Shows the stock hints once the picked amount reaches the maximum
    private fun updateStockInfo() {
        // Without a loaded detail there is nothing to compare, so the hints keep their current
        // state.
        val detail = vm.mutableProductDetail.value ?: return
        // Example: with maxBuy 5, a picker at 5 shows the hints and a picker at 4 hides them. A
        // null maxBuy never matches.
        if (detail.maxBuy == binding.numberPicker.getNumber().toInt()) {
            if (detail.productStatStockName != null) binding.textViewOutOfStock.visibility = View.VISIBLE
            // Stops after the out-of-stock label, so the remaining-stock line and separator stay
            // as they were.
            if (detail.remainingStock == null) return
            // The separator between the sold and stock texts only appears when a sales count is
            // shown.
            if (detail.sold != null && detail.sold != 0) {
                binding.seperate.visibility = View.VISIBLE
            }
            binding.textViewRemainingStock.visibility = View.VISIBLE
            binding.textViewRemainingStock.text = "Stok Tersisa: ${detail.remainingStock}"

        } else {
            binding.textViewRemainingStock.visibility = View.GONE
            binding.textViewOutOfStock.visibility = View.GONE
        }
    }

    private fun setProgressVisible(loading: Boolean) {
        if (loading) {
            progressDialog.show()
        } else {
            progressDialog.dismiss()
        }
    }

    override fun onClick(view: View?) {
        when (view) {
            // Builds a fresh dialog from the current detail and quantity, then starts the
            // add-to-cart call; the dialog is shown later by handleAddToCartSuccess.
            binding.buttonBeliSekarang -> {
                val number = binding.numberPicker.getNumber().toInt()
                val detail = vm.mutableProductDetail.value ?: return
                productDetailDialog = ProductDetailDialog(detail, number, this)

                // Registering setAdapterList here lets the new dialog receive the related-products
                // list.
                vm.otherProducts.observe(this, setAdapterList)
                vm.addToCart(number)
            }

            binding.textViewDisclaimer -> {
                startActivity(Intent(EzeelinkApplication.getInstance(), DisclaimerActivity::class.java))
            }

            binding.buttonWA -> {
                // The detail may still be null here; the help message is built from it regardless.
                openWhatsAppHelp(vm.mutableProductDetail.value)
            }

            // This button starts buy-now with the picked quantity; checkout opens when
            // buyNowResponse emits.
            binding.buttonCart -> {
                val number = binding.numberPicker.getNumber().toInt()
                vm.buyNow(number)
            }
        }
    }

    private fun showCartDialog() {
        // Each safe call skips the chain while no dialog has been created.
        productDetailDialog
            ?.setListener(this)
            ?.setOnClickCart {
                startActivity(Intent(applicationContext, CartActivity::class.java))
            }
            ?.show()
    }

    private fun openWhatsAppHelp(productDetail: ProductDetail?) {
        try {
            // Embeds the view model's product id and the product name into a product page link
            // inside the help text.
            val msg = "Hai TokoSegar, saya sedang mengalami kesulitan / kebingungan pada halaman berikut https://www.shop.example/Produk/ProdukIndex?mprod_id=" + vm.productId + "&mprod_name=" + productDetail?.name + " Mohon bantuannya ya.."
            val pm = packageManager
            // Throws when the WhatsApp package is not installed, which jumps straight to the catch
            // block.
            pm.getPackageInfo("com.whatsapp", 0)

            val intent = Intent(Intent.ACTION_VIEW)
            // The phone number comes from a string resource, and the message is URI-encoded so
            // spaces and symbols survive in the query.
            intent.data = Uri.parse(
                "http://api.whatsapp.com/send?phone=" + resources.getString(R.string.CP_EZEEPASAR) + "&text=" + Uri.encode(msg)
            )
            startActivity(intent)
        } catch (e: Exception) {
            Snackbar.make(
                findViewById(android.R.id.content), "Fitur ini membutuhkan WhatsApp, Silahkan install terlebih dahulu",Snackbar.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Assigned only in onCreateOptionsMenu.
     */
    private lateinit var cartIcon: LayerDrawable
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_ezeepasar_home, menu)
        val cartIcon = menu?.findItem(R.id.action_cart)?.icon
        this.cartIcon = cartIcon as LayerDrawable
        // The badge starts at 0; the live count goes to the toolbar through handleCartSize
        // instead.
        setBadgeCount(EzeelinkApplication.getInstance(), this.cartIcon, 0)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onCartClick() {
        // Logged-out users are routed through goToLoginPage, with opening the cart passed in as
        // the callback.
        if (!vm.isLoggedIn()) {
            goToLoginPage {
                startActivity(Intent(applicationContext, CartActivity::class.java))
            }
            return
        }
        startActivity(Intent(applicationContext, CartActivity::class.java))
    }

    override fun onRetry(view: View) {
        // Only the related-products list is reloaded, not the main detail.
        vm.loadOtherProducts()
    }

    override fun seeAll(view: View) {
        // Uses the category of the first related product; the id is null when that list is empty
        // or not yet loaded.
        startActivity(CategoryActivity.newIntent(applicationContext, vm.otherProducts.value?.firstOrNull()?.category?.id))
    }

    override fun onProductClick(product: Product) {
        // Opens another instance of this screen for the tapped product, with the search flag at
        // its default of false.
        startActivity(createIntent(applicationContext, product))
    }

    override fun onWishlistClick() {
        // Checks login through LoginRepository instead of vm; loading the wishlist runs either
        // directly or as goToLoginPage's callback.
        if (!cartViewModel.isLoggedIn()) {
            goToLoginPage {
                vm.loadWishlist()
            }
            return
        }
        vm.loadWishlist()
    }

    override fun onProductAction(product: Product) {
        // Sheets chain: buying from the sheet opens a ProductListFragment and refreshes the cart.
        // Buying from that fragment calls onProductAction again, which repeats the login check for
        // the new product.
        val sheet = ProductBottomSheet(product)
            .setOnBuyListener { addedProduct, quantity ->
                val dialog = ProductListFragment(addedProduct, quantity)
                    .setOnBuyListener { boughtProduct ->
                        onProductAction(boughtProduct)
                    }
                dialog.show(supportFragmentManager, "")
                vm.refreshCart()
            }
        // The sheet is built before the login check, so a logged-out user sees it only through
        // goToLoginPage's callback.
        if (!vm.isLoggedIn()) {
            goToLoginPage {
                sheet.show(supportFragmentManager, "")
            }
           return
        }
        sheet.show(supportFragmentManager, "")
    }

}
