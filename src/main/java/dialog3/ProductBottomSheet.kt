/*
 * Lets the user pick a quantity of one product in a bottom sheet and add it to the cart. The
 * product passes through the fragment arguments into a Koin-resolved BuyProductViewModel, and that
 * view model's product LiveData drives bindProduct. Picker callbacks recompute the total and the
 * stock hints from that same value. The add button calls addToCart, and the view model's loading,
 * error and success streams drive a progress dialog, an error snackbar, or the buy callback
 * followed by dismissal.
 */
package dialog3

import android.app.ProgressDialog
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import app.cart.viewmodel.BuyProductViewModel
import app.databinding.BottomDialogBuyProductBinding
import app.util.createProgressDialog
import app.util.formatCompactCount
import app.util.formatRupiah
import app.util.showErrorSnackbar
import com.telvilor.main.R
import com.telvilor.main.ui.EzNumberPicker
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.Qualifier
import product.Product

class ProductBottomSheet() : BottomSheetDialogFragment(), EzNumberPicker.NumberPickerListener, View.OnClickListener {

    /**
     * Keeping the product in the arguments lets it survive recreation, because the framework
     * rebuilds the fragment with the no-argument constructor and restores the Bundle.
     */
    constructor(product: Product) : this() {
        arguments = Bundle().apply { putSerializable("ProductBottomSheet.product", product) }
    }

    private lateinit var progressDialog: ProgressDialog

    /**
     * Built on first access with the product from the arguments as its parameter. NONE skips
     * locking, so this must only be read from one thread.
     */
    private val viewModel: BuyProductViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelResolver(
            this, null,
            ViewModelOwnerProvider(this),
            ProductOwnerProvider(requireArguments().getSerializable("ProductBottomSheet.product") as Product)
        ).invoke()
    }

    private val binding by lazy { BottomDialogBuyProductBinding.inflate(layoutInflater) }

    /**
     * Defaults to a no-op, so a success with no listener set only dismisses the sheet.
     */
    private var buyListener: (Product, Int) -> Unit = EmptyBuyCallback

    private fun updateTotalPrice(p: Product) {
        // A promo with a null promoPrice is priced at 0. For example, price 15000 with promo 12000
        // and the picker at 3 gives 36000.
        val price: Long = if (p.hasPromo()) p.promoPrice ?: 0L else p.price
        val akumulasi = price * binding.ezNumberPicker.number
        binding.textViewTitleHarga.text = akumulasi.formatRupiah()
    }

    private fun bindProduct(p: Product) {
        // An empty image string is passed as a null Uri instead of being parsed, and the same
        // drawable serves as both placeholder and error image.
        Picasso.get().load(if (TextUtils.isEmpty(p.image)) null else Uri.parse(p.image))
            .error(R.drawable.loadingezee)
            .placeholder(R.drawable.loadingezee)
            .fit()
            .centerCrop()
            .into(binding.imageView)

        binding.textViewName.text = p.name
        // The weight and its unit are joined with no space, so 500 and "g" give "500g".
        binding.textViewTotalPrice.text = "${p.weight ?: 0}${p.weightName ?: ""}"

        if (p.hasPromo()) {
            binding.textViewPrice.visibility = View.VISIBLE
            binding.textViewDiscount.visibility = View.VISIBLE
            binding.textViewDiscount.text = "${p.getPromoPercentText()}"
            binding.textViewPrice.text = buildString {
                append(p.price.formatRupiah() ?: "")
            }
            binding.textViewFinalPrice.text = buildString {
                append(p.promoPrice?.formatRupiah() ?: "")
                append(" / ")
                append(p.unitName)
            }
        } else {
            binding.textViewPrice.visibility = View.GONE
            binding.textViewDiscount.visibility = View.GONE
            binding.textViewFinalPrice.text = buildString {
                append(p.price.formatRupiah() ?: "")
                append(" / ")
                append(p.unitName)
            }
        }

        // With no stock limit, the picker keeps whatever maximum it already has.
        if (!p.hasNoStockLimit()) {
            binding.ezNumberPicker.maxNumber = p.getStock().toLong()
        }

        // Observers deliver only once the fragment is started, so this runs after onViewCreated
        // has set the minimum to 1. Pinning the minimum, value and maximum to 0 and hiding the add
        // button leaves nothing to add.
        if (p.getStock() == 0) {
            binding.ezNumberPicker.setMinNumber(0L)
            binding.ezNumberPicker.number = 0L
            binding.ezNumberPicker.maxNumber = 0L
            binding.buttonAddCart.visibility = View.GONE
        }

        // The sold label is left untouched when sold is null or 0.
        if(p.sold != null && p.sold != 0)
            binding.textViewItemSold.text = "Terjual: "+ p.sold?.let { formatCompactCount(it) }

        updateStockViews()

        updateTotalPrice(p)
    }

    // Shows the stock hints once the picked quantity reaches the available stock
    private fun updateStockViews() {
        // Reads the product from the view model rather than from a parameter, so the picker
        // callbacks can call this too. Until a product exists it does nothing.
        val p = viewModel.product.value ?: return
        // For example, with stock 5 the hints show when the picker is at 5 and hide when it moves
        // to 4.
        if (p.getStock().toInt() == binding.ezNumberPicker.number.toInt()) {
            if (p.maxBuy != null) binding.textViewOutOfStock.visibility = View.VISIBLE
            if (p.remainingStock != null) {
                if (p.sold != null && p.sold != 0) binding.seperate.visibility = View.VISIBLE
                binding.textViewRemainingStock.visibility = View.VISIBLE
                binding.textViewRemainingStock.text = "Stok Tersisa: ${p.remainingStock}"
            }
        } else {
            binding.textViewOutOfStock.visibility = View.GONE
            binding.textViewRemainingStock.visibility = View.GONE
        }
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

        // Created before the observers are registered, because setLoadingVisible reads this
        // lateinit field.
        progressDialog = createProgressDialog(message = "Mohon Tunggu")

        viewModel.product.observe(this) { bindProduct(it) }
        viewModel.atcLoading.observe(this) { setLoadingVisible(it) }
        viewModel.atcError.observe(this) {
            val message = it.toString()
            val snackbar =
                Snackbar.make(
                    binding.root,
                    message,
                    Snackbar.LENGTH_SHORT
                )
            snackbar.showErrorSnackbar()
        }
        // The quantity is read from the picker when success arrives, not captured at click time.
        viewModel.atcSuccess.observe(this) {
            val p = viewModel.product.value ?: return@observe
            val quantity = binding.ezNumberPicker.number.toInt()
            buyListener(p, quantity)
            dismiss()
        }

        binding.ezNumberPicker.setMinNumber(1)
        binding.imageButtonClose.setOnClickListener(this)
        binding.buttonAddCart.setOnClickListener(this)
        binding.ezNumberPicker.setListener(this)
    }

    private fun setLoadingVisible(loading: Boolean) {
        if (loading) progressDialog.show()
        else progressDialog.dismiss()
    }

    override fun onPlusClicked() {
        updateStockViews()
    }

    override fun onMinusClicked() {
        updateStockViews()
        // This is the only place the separator is hidden, since the else branch of
        // updateStockViews leaves it as it was.
        binding.seperate.visibility = View.GONE
    }

    override fun onNumberChanged(number: Long) {
        // The number argument is unused; the total is recomputed from the picker's current value
        // and the product.
        val p = viewModel.product.value ?: return
        updateTotalPrice(p)
    }

    override fun onClick(v: View?) {
        // Views are matched by identity against the bound views, and any other view falls through
        // and is ignored.
        when {
            v === binding.imageButtonClose -> {
                dismiss()
            }
            v === binding.buttonAddCart -> {
                val p = viewModel.product.value ?: return
                val quantity = binding.ezNumberPicker.number.toInt()
                // The outcome comes back through the atcLoading, atcError and atcSuccess
                // observers, not a return value.
                viewModel.addToCart(p, quantity)
            }
        }
    }

    /**
     * Returns this so the call can be chained on construction. The callback is a plain field and
     * is not kept in the arguments.
     */
    fun setOnBuyListener(onSuccess: (Product, Int) -> Unit): ProductBottomSheet {
        this.buyListener = onSuccess
        return this
    }

    object EmptyBuyCallback : (Product, Int) -> Unit {
        override fun invoke(product: Product, quantity: Int) {}
    }

    /**
     * Supplies the fragment itself as the view model store owner, which scopes the view model to
     * this sheet.
     */
    class ViewModelOwnerProvider(private val f: Fragment) : () -> ViewModelStoreOwner {
        override fun invoke() = f
    }

    // Resolves the view model for the fragment with the product as parameter
    class ViewModelResolver(
        private val f: Fragment,
        private val q: Qualifier?,
        private val owner: () -> ViewModelStoreOwner,
        private val params: () -> ParametersHolder,
    ) : () -> BuyProductViewModel {
        /**
         * A null qualifier selects the unqualified Koin definition.
         */
        override fun invoke() = f.getViewModel<BuyProductViewModel>(
            q,
            owner,
            parameters = params
        )
    }

    class ProductOwnerProvider(private val product: Product) : () -> ParametersHolder {
        /**
         * Builds a fresh parameters holder containing the product on each call.
         */
        override fun invoke() = parametersOf(product)
    }

}
