/*
 * Shows a bottom sheet with a product, a quantity, and a list of other products loaded through
 * SuccessAtcViewModel. The product and quantity go from the arguments into the view model as Koin
 * parameters. The view model's product LiveData fills the header and triggers requestOthers, whose
 * loading, error and result streams feed the product list view. The list view calls back here to
 * open a product's detail or a category, to retry, or to fire the buy callback, and each of these
 * except retry then dismisses the sheet.
 */
package dialog3

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import app.cart.viewmodel.SuccessAtcViewModel
import app.databinding.BottomSheetSuccessAtcBinding
import app.util.formatRupiah
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.ezeepasar.cart.view.activity.CartActivity
import com.telvilor.main.ezeepasar.category.view.activity.CategoryActivity
import com.telvilor.main.ezeepasar.product.view.activity.ProductDetailActivity
import com.telvilor.main.ezeepasar.ui.ListProductEzeepasarView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.squareup.picasso.Picasso
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.Qualifier
import product.Product

/**
 * The product and quantity, kept in the arguments, are used only as view model parameters.
 */
class ProductListFragment() : BottomSheetDialogFragment(), View.OnClickListener,
    ListProductEzeepasarView.ProductListener {

    /**
     * Both values are kept in the arguments so that a recreated instance, built with the
     * no-argument constructor, can still resolve its view model.
     */
    constructor(product: Product, quantity: Int) : this() {
        arguments = Bundle().apply { putSerializable("ProductListFragment.product", product); putInt("ProductListFragment.quantity", quantity) }
    }

    private val viewModel: SuccessAtcViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelResolver(
            this, null,
            ViewModelOwnerProvider(this),
            ProductOwnerProvider(requireArguments().getSerializable("ProductListFragment.product") as Product, requireArguments().getInt("ProductListFragment.quantity"))
        ).invoke()
    }

    private val binding by lazy { BottomSheetSuccessAtcBinding.inflate(layoutInflater) }

    /**
     * A no-op by default, so onProductAction only dismisses the sheet when no listener is set.
     */
    private var buyListener: (Product) -> Unit = EmptyBuyCallback



    override fun onProductClick(product: Product) {
        // The intent is built with the context taken from the application singleton, and the sheet
        // is dismissed after the activity starts.
        startActivity(
            ProductDetailActivity.createIntent(
                EzeelinkApplication.getInstance(),
                product
            )
        )
        dismiss()
    }

    override fun onProductAction(product: Product) {
        buyListener(product)
        dismiss()
    }

    override fun onClick(v: View?) {
        // Only the cart button opens the cart, but any click, the close button included, dismisses
        // the sheet.
        if (v === binding.buttonCart) {
            val intent =
                Intent(EzeelinkApplication.getInstance(), CartActivity::class.java)
            startActivity(intent)
        }
        dismiss()
    }

    override fun onRetry(view: View) {
        viewModel.requestOthers()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): LinearLayout {
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.product.observe(this) {
            // An empty image string loads a null Uri, and one drawable serves as both placeholder
            // and error image.
            Picasso.get().load(if (TextUtils.isEmpty(it.image)) null else Uri.parse(it.image))
                .error(R.drawable.loadingezee)
                .placeholder(R.drawable.loadingezee)
                .fit()
                .centerCrop()
                .into(binding.imageView)
            // With a promo, the original price is shown beside the promo price; otherwise that
            // view is hidden and the regular price is used.
            if (it.hasPromo()) {
                binding.textViewPrice.visibility = View.VISIBLE
                binding.textViewPrice.text = it.price.formatRupiah()
                binding.textViewPriceNow.text = buildString {
                    append(it.promoPrice?.formatRupiah())
                    append("/ ")
                    append(it.unitName)
                }
            } else {
                binding.textViewPrice.visibility = View.GONE
                binding.textViewPriceNow.text = "${it.price.formatRupiah()}/ ${it.unitName}"
            }
            binding.textViewName.text = it.name
            binding.textViewWeight.text = buildString {
                append(it.weight ?: 0)
                append(" ")
                append(it.weightName ?: "")
            }
            // The quantity falls back to 0 when it is not yet set; for example, 3 with unit "pcs"
            // shows "3 pcs".
            val quantity = viewModel.quantity.value ?: 0
            binding.textViewUnit.text = "$quantity ${it.unitName}"
            // Each product emission starts a new load of the other products.
            viewModel.requestOthers()
        }
        // Keeps the unit text in step when the quantity changes after the product has arrived.
        // Before any product exists it does nothing, and the product observer fills the text
        // instead.
        viewModel.quantity.observe(this) {
            val product = viewModel.product.value ?: return@observe
            binding.textViewUnit.text = "$it ${product.unitName}"
        }
        viewModel.othersLoading.observe(this) {
            binding.listProductEzeepasarView.setLoading(it)
        }
        viewModel.othersError.observe(this) {
            binding.listProductEzeepasarView.setError(it)
        }
        viewModel.others.observe(this) {
            binding.listProductEzeepasarView.setProduct(it)
        }

        binding.buttonCart.setOnClickListener(this)
        binding.imageButtonClose.setOnClickListener(this)
        binding.listProductEzeepasarView.setListener(this)
    }

    override fun seeAll(view: View) {
        // The category comes from the first product in the loaded list, and null is passed when
        // the list is missing or empty.
        startActivity(
            CategoryActivity.newIntent(
                EzeelinkApplication.getInstance(),
                viewModel.others.value?.firstOrNull()?.category?.id
            )
        )
        dismiss()
    }

    fun setOnBuyListener(onBuyListener: (Product) -> Unit): ProductListFragment {
        buyListener = onBuyListener
        return this
    }


    object EmptyBuyCallback : (Product) -> Unit {
        override fun invoke(product: Product) {}
    }

    /**
     * Returns the fragment itself, which scopes the view model to this sheet.
     */
    class ViewModelOwnerProvider(private val f: Fragment) : () -> ViewModelStoreOwner {
        override fun invoke() = f
    }

    // Resolves the view model for the fragment with the product and quantity as parameters
    class ViewModelResolver(
        private val f: Fragment,
        private val q: Qualifier?,
        private val owner: () -> ViewModelStoreOwner,
        private val params: () -> ParametersHolder,
    ) : () -> SuccessAtcViewModel {
        override fun invoke() = f.getViewModel<SuccessAtcViewModel>(
            q,
            owner,
            parameters = params
        )
    }

    /**
     * Koin receives the product and the quantity, in this order, on each call.
     */
    class ProductOwnerProvider(private val product: Product, private val quantity: Int) :
        () -> ParametersHolder {
        override fun invoke() = parametersOf(product, quantity)
    }
}
