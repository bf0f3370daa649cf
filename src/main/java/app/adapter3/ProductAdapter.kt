/*
 * Binds products to view-binding cards, filling in the image, name, weight, sold count, prices and
 * active state. setProducts replaces the list and redraws every card. Each card keeps the listener
 * it was given at bind time, so a listener set later reaches a card only once that card is bound
 * again. Every visibility and text that is shown is set in both branches of each check, so a
 * recycled card shows nothing left over from its previous product.
 */
package app.adapter3

import android.graphics.Paint
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ProductRowBinding
import app.util.formatCompactCount
import app.util.formatRupiah
import com.telvilor.main.R
import com.squareup.picasso.Picasso
import product.Product

/**
 * The product cards of one market home section (row_product_ezeepasar): a tap on the card opens the
 * product, a tap on buy starts buying it.
 */
class ProductAdapter : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {

    interface OnProductClickListener {
        fun onProductClick(product: Product)

        fun onProductAction(product: Product)
    }

    private var products = ArrayList<Product>()
    private var listener: OnProductClickListener? = null

    fun setOnProductClickListener(listener: OnProductClickListener?) {
        this.listener = listener
    }

    /**
     * Replaces the shown products and redraws every card.
     */
    fun setProducts(products: ArrayList<Product>) {
        this.products = products
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = products.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder =
        ProductViewHolder(ProductRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        holder.bind(products[position], listener)
    }

    class ProductViewHolder(private val binding: ProductRowBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(product: Product, listener: OnProductClickListener?) {
            Picasso.get()
                .load(if (TextUtils.isEmpty(product.image)) null else Uri.parse(product.image))
                .placeholder(R.drawable.loadingezee)
                .error(R.drawable.loadingezee)
                .fit()
                .into(binding.squareImageView)
            binding.textViewDescription.text = product.name
            // For example, weight 500 and weightName "gr" give "500 gr". A null weightName leaves
            // "500 " with a trailing space.
            binding.textViewWeight.text = "${product.weight} ${product.weightName ?: ""}"
            // OR-ing keeps the view's other paint flags. textViewPrice only ever shows the
            // pre-promo price, so it is struck through whenever it is visible.
            binding.textViewPrice.paintFlags = binding.textViewPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
            val sold = product.sold
            // A null or zero count clears the text, so the card does not keep a sold count from a
            // recycled product.
            if (sold != null && sold != 0) {
                binding.textViewItemSold.text = "Terjual: " + formatCompactCount(sold)
            } else {
                binding.textViewItemSold.text = ""
            }
            // With a promo, the discount and the struck-through original price are shown, and the
            // current price line uses promoPrice. Without a promo, both are hidden and the current
            // line uses price.
            if (product.hasPromo()) {
                binding.textViewdiscount.visibility = View.VISIBLE
                binding.textViewPrice.visibility = View.VISIBLE
                binding.textViewdiscount.text = product.getPromoPercentText()
                binding.textViewPrice.text = formatRupiah(product.price)
                binding.textViewCurrentPrice.text = "${product.promoPrice?.let { formatRupiah(it) }} / ${product.unitName}"
            } else {
                binding.textViewdiscount.visibility = View.GONE
                binding.textViewPrice.visibility = View.GONE
                binding.textViewCurrentPrice.text = "${formatRupiah(product.price)} / ${product.unitName}"
            }
            // An inactive product can't be bought: buy is off and the card is greyed out.
            val active = product.isActive()
            binding.buttonBuy.isEnabled = active
            binding.textViewEmpty.visibility = if (active) View.GONE else View.VISIBLE
            binding.viewOverlay.visibility = if (active) View.GONE else View.VISIBLE
            // The buy listener is set even when the button is disabled. A disabled button receives
            // no taps, so onProductAction is reached only for active products.
            binding.buttonBuy.setOnClickListener { listener?.onProductAction(product) }
            binding.cardView.setOnClickListener { listener?.onProductClick(product) }
        }
    }
}
