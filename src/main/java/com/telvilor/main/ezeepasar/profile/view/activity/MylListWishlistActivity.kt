/*
 * Shows the wishlist from WishlistViewModel in a RecyclerView and lets the user open a product,
 * add it to the cart, or remove it after a confirm dialog. onCreate sets up the binding, adapter
 * and LiveData observers, then asks the view model to load the list. After that, screen changes
 * such as list contents, empty state, shimmer, progress dialog and snackbars come from those
 * observers. Adapter callbacks either forward to the view model or start other activities. Error
 * snackbars carry a retry action that reloads the wishlist, and success snackbars carry a close
 * action that only dismisses them.
 */
package com.telvilor.main.ezeepasar.profile.view.activity

import account2.WishlistViewModel
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.activity.BaseActivity
import app.adapter4.ProductAdapter
import app.databinding.WishlistActivityBinding
import app.dialog3.ConfirmDialog
import app.util.createProgressDialog
import app.util.showErrorSnackbar
import app.util.showSuccessSnackbar
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.ezeepasar.cart.view.activity.CartActivity
import com.telvilor.main.ezeepasar.category.view.activity.CategoryActivity
import com.telvilor.main.ezeepasar.product.view.activity.ProductDetailActivity
import com.google.android.material.snackbar.Snackbar
import org.koin.androidx.viewmodel.ext.android.viewModel
import product.Product

class MylListWishlistActivity : BaseActivity(), ProductAdapter.ProductListener {

    /**
     * Resolved through Koin, so the instance is scoped to this activity's ViewModel store rather
     * than created here.
     */
    private val viewModel by viewModel<WishlistViewModel>()
    /**
     * Inflated lazily on first access, which happens in onCreate through setContentView, once the
     * activity has a context.
     */
    private val binding by lazy { WishlistActivityBinding.inflate(LayoutInflater.from(this)) }
    /**
     * Constructed with this activity at field initialization; its listener field is also assigned
     * in onCreate before the list is shown.
     */
    private val adapter = ProductAdapter(this)
    /**
     * Must be assigned in onCreate before the add-to-cart loading observer fires, because reading
     * an uninitialized lateinit property throws.
     */
    private lateinit var progressDialog : ProgressDialog

    private fun renderCartSize(size: Int) {
        binding.toolbar.setCartSize(size)
    }

    /**
     * The view argument is unused; the signature matches a click listener so the method can be
     * passed as a reference to actionButton.
     */
    private fun onCategoryPressed(view : View) {
        startActivity(Intent(EzeelinkApplication.getInstance(), CategoryActivity::class.java))
    }

    /**
     * Opens a confirm dialog, and on confirm removes the product from the wishlist and shows the
     * success snackbar at once, without waiting for any result from the view model.
     */
    override fun onViewDetails(product: Product) {
        ConfirmDialog().setListener(object : ConfirmDialog.ConfirmListener {
            override fun onConfirm() {
                viewModel.removeFromWishlist(product)
                val snackbar = Snackbar.make(binding.root,
                        "Produk berhasil dihapus dari wishlist",
                        Snackbar.LENGTH_SHORT)
                        .setAction("tutup", this@MylListWishlistActivity::onSnackbarDismissed)
                snackbar.showSuccessSnackbar()
            }

        }).show(supportFragmentManager, "DeleteWishlistDialog")

    }

    private fun onSnackbarDismissed(view : View) {
        // Nothing to do; the action only closes the snackbar
    }

    override fun onAddToCart(product: Product) {
        viewModel.addToCart(product)
    }

    /**
     * Guests go to the login page with a callback that opens the cart, while logged-in users go
     * straight to the cart.
     */
    override fun onCartClick() {
        if (!viewModel.isLoggedIn()) {
            goToLoginPage {
                startActivity(Intent(applicationContext, CartActivity::class.java))
            }
        } else {
            startActivity(Intent(applicationContext, CartActivity::class.java))
        }
    }

    override fun onProductSelected(product: Product) {
        startActivity(ProductDetailActivity.createIntent(applicationContext, product))

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setToolbar(binding.toolbar)
        // Created before the observers below, so the add-to-cart loading observer can show and
        // dismiss it.
        progressDialog = createProgressDialog(message = "Mohon Tunggu")
        with (binding) {
            recyclerView.setHasFixedSize(true)
            recyclerView.adapter = adapter
            adapter.listener = this@MylListWishlistActivity
        }


        viewModel.cartSize.observe(this, ::renderCartSize)

        viewModel.getLoading().observe(this) { isLoading ->
            binding.loadingShimmer.rootView.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
        // Error state listener for failures
        viewModel.getError().observe(this) { error ->
            val snackbar = Snackbar.make(binding.root, error.toString(), Snackbar.LENGTH_INDEFINITE)
            .setAction("Ulang", this::retryFetchWishlist)
            // Indefinite length keeps the error visible until dismissed, and its action reruns
            // loadWishlist through retryFetchWishlist.
            snackbar.showErrorSnackbar()
        }
        // Wishlist items observer for updating UI
        viewModel.getProducts().observe(this) { wishlistItems ->
            if (wishlistItems.isEmpty()) {
                // An empty list hides the RecyclerView and shows the empty layout, and the
                // adapter's products are left as they were.
                binding.recyclerView.visibility = View.GONE
                binding.layoutEmpty.visibility = View.VISIBLE
            } else {
                // Both visibilities are reset here as well, so a later non-empty result brings the
                // list back after an earlier empty one hid it.
                adapter.products = wishlistItems
                binding.recyclerView.visibility = View.VISIBLE
                binding.layoutEmpty.visibility = View.GONE
            }
        }
        // Observe loading state
        viewModel.getAtcLoading().observe(this) { isLoading ->
            if (isLoading) {
                // The modal dialog covers the screen while an add-to-cart request is running.
                progressDialog.show()
            } else {
                progressDialog.dismiss()
            }
        }

        // Observe error state
        viewModel.getAtcError().observe(this) {
            val snackbar = Snackbar.make(binding.root, it.toString(), Snackbar.LENGTH_SHORT)
            snackbar.showErrorSnackbar()            }

        // Observe success state
        viewModel.getAtcSuccess().observe(this) { success ->
                val snackbar = Snackbar.make(
                    binding.root,
                    "Produk sudah ditambahkan ke keranjang",
                    Snackbar.LENGTH_LONG
                ).setAction("tutup", this::onSnackbarDismissed)
                // Shown for every emission of the success LiveData; the emitted value itself is
                // not read.
                snackbar.showSuccessSnackbar()
            }


        // Runs after every observer is registered, so the first loading, error and product values
        // reach the screen.
        viewModel.loadWishlist()
        binding.actionButton.setOnClickListener(this::onCategoryPressed)
    }


    /**
     * Snackbar action handler; the view parameter is there only to match the click-listener
     * signature.
     */
    private fun retryFetchWishlist(view: View) {
        viewModel.loadWishlist()
    }
}
