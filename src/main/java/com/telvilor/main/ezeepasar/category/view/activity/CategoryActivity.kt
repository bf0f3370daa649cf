/*
 * A product browsing screen with two CategoryAndSubView rows (categoryView and subView) and a
 * paged product list, all driven by LiveData from a PaymentConfirmViewModel. Koin creates the view
 * model from the intent's category id. onCreate registers every observer and listener and then
 * calls loadCategory. Arriving categories trigger a selection, which asks the view model for
 * products and clears the adapter, and later product batches are appended. Endless scrolling, the
 * sort dialog, retry actions and the cart toolbar all call back into the same view model.
 */
package com.telvilor.main.ezeepasar.category.view.activity

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.BaseActivity
import app.catalog.ui.PaymentConfirmViewModel
import app.databinding.CategoryBinding
import app.di3.EndlessScrollListener
import app.dialog.ActionSheetFragment
import app.layer.LayerInfo
import app.network2.ErrorMessage2
import app.productlist.ProductAdapter
import dialog3.ProductBottomSheet
import dialog3.ProductListFragment
import app.util.createProgressDialog
import app.util.showErrorSnackbar
import com.telvilor.main.ezeepasar.cart.view.activity.CartActivity
import com.telvilor.main.ezeepasar.category.view.CategoryAndSubView
import com.telvilor.main.ezeepasar.product.view.activity.ProductDetailActivity
import com.telvilor.main.ezeepasar.ui.ListProductEzeepasarView
import com.google.android.material.snackbar.Snackbar
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import product.Product

class CategoryActivity : BaseActivity(), CategoryAndSubView.CategoryAndSubListener,
    ListProductEzeepasarView.ProductListener,
    View.OnClickListener,
    ProductAdapter.ProductClickListener {

    companion object {
        /**
         * When id is null the extra holds no int, so getIntExtra below falls back to -1, which the
         * categories observer treats as "no preselected category".
         */
        fun newIntent(context: Context, id: Int? = null): Intent {
            val intent = Intent(context, CategoryActivity::class.java)
            intent.putExtra("CategoryActivity.Id", id)
            return intent
        }
    }

    private val binding: CategoryBinding by lazy { CategoryBinding.inflate(LayoutInflater.from(this)) }
    /**
     * The id is read from the intent only when the view model is first accessed, which happens in
     * onCreate after the intent is set.
     */
    private val presenter: PaymentConfirmViewModel by viewModel {
        parametersOf(intent.getIntExtra("CategoryActivity.Id", -1))
    }
    private var productAdapter = ProductAdapter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setToolbar(binding.toolbar)

        createProgressDialog(message = "Mohon Tunggu")

        presenter.categoryLoading.observe(this, Observer<Boolean> { loading ->
            binding.categoryView.setLoading(loading)
        })
        // A valid id goes through selectItemAt, so an id of 5 means selectItemAt(5) and that
        // category's products load. Otherwise position 0 is highlighted and the first category is
        // selected; an empty list selects nothing thanks to firstOrNull.
        presenter.categories.observe(this, Observer { categories ->
            binding.categoryView.setItem(categories)
            if (presenter.categoryId > -1) {
                val category = binding.categoryView.selectItemAt(presenter.categoryId)
                onCategorySelected(binding.categoryView, category)
            } else {
                binding.categoryView.setSelectedPosition(0)
                categories.firstOrNull()?.let { onCategorySelected(binding.categoryView, it) }
            }
        })
        presenter.categoryError.observe(this, Observer { errorMessage ->
            binding.categoryView.setError(errorMessage)
        })

        presenter.subCategoryLoading.observe(this, Observer<Boolean> { loading ->
            binding.subView.setLoading(loading)
        })
        presenter.subCategories.observe(this, Observer { subCategories ->
            binding.subView.setItem(subCategories)
        })
        presenter.subCategoryError.observe(this, Observer { errorMessage ->
            binding.subView.setError(errorMessage)
        })

        // Product loading state is deliberately discarded, so no progress indicator is shown for
        // products.
        presenter.productLoading.observe(this, Observer<Boolean> { ignore() })
        presenter.products.observe(this, Observer { products -> applyProducts(products) })
        presenter.productError.observe(this, Observer { errorMessage ->
            showProductError(errorMessage)
        })

        presenter.cartSize.observe(this, Observer { cartSize ->
            binding.toolbar.setCartSize(cartSize)
        })

        binding.productList.setHasFixedSize(true)
        binding.productList.adapter = productAdapter
        productAdapter.setListener(this)
        // The cast requires the product list's layout manager to be a LinearLayoutManager,
        // otherwise it throws. Each time the listener asks for more, the next page is requested
        // from the view model.
        binding.productList.addOnScrollListener(object :
            EndlessScrollListener(binding.productList.layoutManager as LinearLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                presenter.loadNextPage()
            }
        })
        binding.categoryView.setListener(this)
        binding.subView.setListener(this)
        binding.sortImage.setOnClickListener(this)
        binding.downloadImage.setOnClickListener(this)
        // Called last so the observers and listeners are all in place before the first category
        // result is handled.
        presenter.loadCategory()
    }

    override fun onResume() {
        super.onResume()
        // Runs every time the screen returns to the foreground; the cartSize observer then updates
        // the toolbar count.
        presenter.refreshCart()
    }

    override fun onClick(v: View?) {
        if (v == binding.downloadImage) {
            ActionSheetFragment().setTitle("Pricelist akan segera di download")
                .setMessage("TokoKita berterima kasih untuk kepercayaan berbelanja bersana dengan kami.")
                .setPrimaryAction("Lanjutkan Download") {
                    Toast.makeText(this@CategoryActivity, "Download", Toast.LENGTH_SHORT)
                        .show();
                    val i = Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse("https://www.store.example/Download/DownloadBrosurPDF"));
                    startActivity(i);

                }
                .setSecondaryAction(
                    "batalkan"
                ) {}
                .show(supportFragmentManager, "")
        } else if (v == binding.sortImage) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle("Select One Name:-")

            // add a radio button list
            val adb =
                ArrayAdapter<String>(
                    this,
                    android.R.layout.select_dialog_singlechoice
                )
            adb.add("Urutkan A-Z")
            adb.add("Urutkan Z-A")
            adb.add("Harga Terendah")
            adb.add("Harga Tertinggi")

            builder.setNegativeButton("cancel") { dialog, which -> dialog.dismiss() }
            // The chosen row (0 to 3) is sent as setPage(position + 1), so "Urutkan A-Z" gives 1
            // and "Harga Tertinggi" gives 4. The adapter is cleared first so the new results don't
            // append to the old ones.
            builder.setAdapter(adb) { dialog, position ->
                productAdapter.clearProducts()
                presenter.setPage(
                    position + 1
                )
            }

            // create and show the alert dialog
            builder.show()
        }
    }

    /**
     * The snackbar stays until dismissed, and its action re-requests products through
     * retryProducts.
     */
    private fun showProductError(errorMessage: ErrorMessage2) {
        val snackbar = Snackbar.make(binding.root, errorMessage.toString(), Snackbar.LENGTH_INDEFINITE)
            .setAction("Ulang", View.OnClickListener { presenter.retryProducts() })
        snackbar.showErrorSnackbar()
    }

    private fun ignore() {}

    override fun seeAll(view: View) {}

    /**
     * Products are appended, not replaced, so every page from endless scrolling accumulates until
     * clearProducts is called.
     */
    private fun applyProducts(products: ArrayList<Product>) {
        productAdapter.addProducts(products)
    }

    /**
     * A pick in subView copies that row's items and selection into categoryView, so the sub level
     * becomes the top row before selectCategory. Either way the title changes, products load, and
     * the adapter is emptied so pages from the previous category are not mixed in.
     */
    override fun onCategorySelected(view: View, categoryAndSub: LayerInfo) {
        if (view == binding.categoryView) {
            presenter.selectCategory(categoryAndSub)
        } else if (view == binding.subView) {
            val categories = binding.subView.getItems()
            val position = binding.subView.getSelectedPosition()
            binding.categoryView.setItem(categories)
            binding.categoryView.setSelectedPosition(position)
            presenter.selectCategory(categoryAndSub)
        }
        binding.titleText.text = categoryAndSub.name
        presenter.loadProducts(categoryAndSub)
        productAdapter.clearProducts()
    }

    /**
     * The retry is routed by which row reported the error; any other view is ignored.
     */
    override fun onRetry(view: View) {
        if (view == binding.categoryView)
            presenter.retryCategory()
        else if (view == binding.subView)
            presenter.retrySubCategory()
    }

    /**
     * Both branches open the same cart screen; a logged-out user goes through requireLogin first.
     */
    override fun onCartClick() {
        if (!presenter.isLoggedIn())
            requireLogin {
                startActivity(
                    Intent(applicationContext, CartActivity::class.java)
                )
            }
        else
            startActivity(Intent(applicationContext, CartActivity::class.java))
    }

    override fun onProductClick(product: Product) {
        startActivity(ProductDetailActivity.createIntent(applicationContext, product))
    }

    /**
     * Buying from the sheet opens a ProductListFragment, whose own buy action re-enters this
     * method for the chosen product. The cart is refreshed right after the fragment is shown. A
     * logged-out user sees the sheet only after requireLogin.
     */
    override fun onProductAction(product: Product) {
        val sheet = ProductBottomSheet(product)
            .setOnBuyListener { productInfo, quantity ->
                val fragment = ProductListFragment(productInfo, quantity)
                    .setOnBuyListener { onProductAction(it) }
                fragment.show(supportFragmentManager, "")
                presenter.refreshCart()
            }
        if (!presenter.isLoggedIn())
            requireLogin {
                sheet.show(supportFragmentManager, "")
            }
        else
            sheet.show(supportFragmentManager, "")
    }
}
