/*
 * Shows a growing list of Product items as grid cards in a RecyclerView. Callers add pages with
 * addProducts or empty the list with clearProducts, and both redraw every row. onCreateViewHolder
 * inflates a card binding, and onBindViewHolder looks up the product by position and hands it,
 * with the current listener, to ProductViewHolder.bind. That method fills the image, name, weight,
 * sold count, prices and availability, and routes taps back to the listener. The list is created
 * lazily, so a fresh adapter reports zero items.
 */
package app.productlist

import android.graphics.Paint
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ProductGridItemBinding
import app.util.formatCompactCount
import app.util.formatRupiah
import com.telvilor.main.R
import com.squareup.picasso.Picasso
import product.Product
import timber.log.Timber

class ProductAdapter : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {
/**
 * Null until the first addProducts; getItemCount treats null as zero items.
 */
private var products: ArrayList<Product>? = null
/**
 * Captured at each bind, so cards bound before a new listener is set keep calling the old one
 * until they are bound again.
 */
private var listener: ProductClickListener? = null

fun setListener(listener: ProductClickListener?) {
    this.listener = listener
}

/**
 * Appends rather than replaces, so repeated pages accumulate; call clearProducts first to start
 * over.
 */
fun addProducts(products: ArrayList<Product>) {
    if (this.products == null) {
        this.products = ArrayList()
    }
    this.products!!.addAll(products)
    notifyDataSetChanged()
}

/**
 * Keeps the same list object once created, and notifies even when nothing was ever added.
 */
fun clearProducts() {
    if (products != null) {
        products!!.clear()
    }
    notifyDataSetChanged()
}

/**
 * Returns null only when no list exists yet; within an existing list, ArrayList.get throws for a
 * position outside it.
 */
fun getProduct(position: Int): Product? {
    return products?.get(position)
}

override fun getItemCount(): Int {
    Timber.d(products?.size.toString())
    return products?.size ?: 0
}

override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
    val product = getProduct(position)
    holder.bind(product, listener)
}

override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
    val layoutInflater: LayoutInflater = LayoutInflater.from(parent.context)
    val binding: ProductGridItemBinding =
        ProductGridItemBinding.inflate(layoutInflater, parent, false)
    return ProductViewHolder(binding)
}

interface ProductClickListener {
    fun onProductClick(product: Product)
    fun onProductAction(product: Product)
}

inner class ProductViewHolder(private val binding: ProductGridItemBinding) :
    RecyclerView.ViewHolder(binding.getRoot()) {
    fun bind(product: Product?, listener: ProductClickListener?) {
        // Returns before touching any view, so a recycled card keeps its previous contents when
        // there is nothing to bind.
        if (product == null || products == null) return

        // An empty image string is passed as null rather than parsed into a Uri; placeholder and
        // error use the same drawable.
        Picasso.get()
            .load(if (TextUtils.isEmpty(product.image)) null else Uri.parse(product.image))
            .error(R.drawable.loadingezee)
            .placeholder(R.drawable.loadingezee)
            .fit()
            .centerCrop()
            .into(binding.squareImageView)

        Timber.d(product.name)
        binding.textViewDescription.setText(product.name)
        // A null weightName leaves a trailing space, e.g. weight 250 with no name gives "250 ".
        binding.textViewWeight.setText("${product.weight} ${product.weightName ?: ""}")
        // The strike-through is always applied because this view only shows the original price,
        // and it is hidden when there is no promo.
        binding.textViewPrice.setPaintFlags(binding.textViewPrice.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)

        val sold = product.sold
        // The sold line is set only for a nonzero count; otherwise the text is cleared.
        if (sold != null && sold != 0) {
            binding.textViewItemSold.setText("Terjual: " + formatCompactCount(sold))
        } else {
            binding.textViewItemSold.setText("")
        }

        // With a promo, the discount label and struck original price are shown and the current
        // price line uses promoPrice; without one, both are hidden and the line uses price.
        if (product.hasPromo()) {
            binding.textViewDiscount.setVisibility(View.VISIBLE)
            binding.textViewPrice.setVisibility(View.VISIBLE)
            binding.textViewDiscount.setText(product.getPromoPercentText())
            binding.textViewPrice.setText(formatRupiah(product.price))
            binding.textViewCurrentPrice.setText(
                StringBuilder().append(if (product.promoPrice != null) app.util.formatRupiah(
                    product.promoPrice!!) else null)
                    .append(" / ")
                    .append(product.unitName)
                    .toString()
            )
        } else {
            binding.textViewDiscount.setVisibility(View.GONE)
            binding.textViewPrice.setVisibility(View.GONE)
            binding.textViewCurrentPrice.setText(formatRupiah(product.price) + " / " + product.unitName)
        }

        // Active wins if both flags are set; any product that is not active shows as unavailable.
        if (product.isActive()) {
            binding.textViewBuy.setEnabled(true)
            binding.textViewEmpty.setVisibility(View.GONE)
            binding.viewOverlay.setVisibility(View.GONE)
        } else {
            binding.textViewBuy.setEnabled(false)
            binding.textViewEmpty.setVisibility(View.VISIBLE)
            binding.viewOverlay.setVisibility(View.VISIBLE)
        }

        // Listeners are reattached on every bind so a recycled card acts on the product it now
        // shows; buy taps go to onProductAction and card taps to onProductClick.
        binding.textViewBuy.setOnClickListener {
            listener?.onProductAction(product)
        }
        binding.cardView.setOnClickListener {
            listener?.onProductClick(product)
        }
    }
}
}
