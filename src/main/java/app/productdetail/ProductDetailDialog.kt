/*
 * Shows a bottom sheet with one product's image, name, weight, quantity and price, plus a cart
 * button and a list of other products. The binding is inflated when the dialog is constructed, so
 * the chained setters can fill the list before the dialog is shown. onCreate then sets the content
 * view and fills the product fields. Every click on the cart or close button dismisses the sheet,
 * and each list event is forwarded to the caller's listener before the sheet is dismissed.
 */
package app.productdetail

import dialog.AppBottomSheetDialog
import android.annotation.SuppressLint
import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import app.util.formatRupiah
import com.telvilor.main.R
import com.telvilor.main.ezeepasar.ui.ListProductEzeepasarView
import com.squareup.picasso.Picasso
import product.Product
import app.databinding.BottomSheetSuccessAtcBinding

class ProductDetailDialog(
    private val productDetail: Product,
    private val quantity: Int,
    activity: Activity
) : AppBottomSheetDialog(activity), View.OnClickListener {

    /**
     * Defaults to a no-op object, so onClick can call it without a null check when setOnClickCart
     * was never used.
     */
    private var onClickCart: () -> Unit = NoOpCallback

    init {
        // Sets the owning activity before any later use of the dialog.
        ownerActivity = activity
    }

    private var binding = BottomSheetSuccessAtcBinding.inflate(LayoutInflater.from(context))

    /**
     * The cart button runs the callback first; it and the close button both reach the dismiss
     * below.
     */
    override fun onClick(v: View) {
        when(v) {
            binding.buttonCart -> {
                onClickCart()
            }
        }

        dismiss()
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val productImage = productDetail.image

        val resultUri = if (TextUtils.isEmpty(productImage)) null else Uri.parse(productImage!!)
        Picasso.get()
            .load(resultUri)
            .placeholder(R.drawable.loadingezee)
            .error(R.drawable.loadingezee)
            .fit()
            .centerCrop()
            .into(binding.imageView)

        binding.textViewName.text = productDetail.name
        // A missing weight or weight name falls back to 0 or blank; for example weight 500 with
        // name "gr" gives "500 gr".
        binding.textViewWeight.text = "${productDetail.weight ?: 0} ${productDetail.weightName ?: ""}"
        binding.textViewUnit.text = "$quantity ${productDetail.unitName}"

        // With a promo, the regular price stays visible next to the promo price. Without one, only
        // the regular price is shown, per unit.
        if (productDetail.hasPromo()) {
            binding.textViewPrice.visibility = View.VISIBLE
            binding.textViewPrice.text = formatRupiah(productDetail.price)
            binding.textViewPriceNow.text = "${productDetail.promoPrice?.let { formatRupiah(it) }}/ ${productDetail.unitName}"
        } else {
            binding.textViewPrice.visibility = View.GONE
            binding.textViewPriceNow.text = "${formatRupiah(productDetail.price)}/ ${productDetail.unitName}"
        }

        binding.buttonCart.setOnClickListener(this)
        binding.imageButtonClose.setOnClickListener(this)
    }

    /**
     * Wraps the caller's listener so each product-list event is passed on and then closes this
     * dialog.
     */
    class ListenerView(val listener: ListProductEzeepasarView.ProductListener, val dialog: ProductDetailDialog) :
        ListProductEzeepasarView.ProductListener {
        override fun onProductClick(product: Product) {
            listener.onProductClick(product)
            dialog.dismiss()
        }

        override fun onProductAction(product: Product) {
            listener.onProductAction(product)
            dialog.dismiss()
        }

        override fun onRetry(view: View) {
            listener.onRetry(view)
            dialog.dismiss()
        }

        override fun seeAll(view: View) {
            listener.seeAll(view)
            dialog.dismiss()
        }

    }

    /**
     * Returns the dialog so calls can be chained.
     */
    fun setOnClickCart(onClickCart: () -> Unit) : ProductDetailDialog {
        this.onClickCart = onClickCart
        return this
    }

    private object NoOpCallback : () -> Unit {
        override fun invoke() {
        }
    }

    fun setListener(listener: ListProductEzeepasarView.ProductListener) : ProductDetailDialog {
        binding.listProductEzeepasarView.setListener(ListenerView(listener, this))
        return this
    }

    /**
     * A null list leaves the product list untouched.
     */
    fun setProducts(products: ArrayList<Product>?) : ProductDetailDialog {
        if (products != null) {
            binding.listProductEzeepasarView.setProduct(products)
        }
        return this
    }
}
