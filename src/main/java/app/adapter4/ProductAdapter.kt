/*
 * Binds product rows showing the image, name, weight and price, with a struck-through regular
 * price when a promo applies, plus availability styling. Each bind resets state that a recycled
 * row may carry, such as the cart button tint, before applying the product's own values. Clicks on
 * the row and its two buttons go to the adapter's current listener, which is read when the click
 * happens, not when the row was bound.
 */
package app.adapter4

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.WishlistRowBinding
import app.util.formatRupiah
import com.telvilor.main.R
import com.squareup.picasso.Picasso
import product.Product

class ProductAdapter(context: Context) : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {
    var products: List<Product> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var listener: ProductListener? = null

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        holder.bind(products[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        return ProductViewHolder(WishlistRowBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int {
        return products.size
    }

    inner class ProductViewHolder(private val binding: WishlistRowBinding) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Captured once per holder from the freshly inflated button, so bind can restore the
         * layout's tint after an inactive pre-order product has turned it light grey.
         */
        @SuppressLint("NewApi")
        private val defaultCartTint: ColorStateList? = binding.imageButtonAddCart.backgroundTintList

        @SuppressLint("NewApi")
        fun bind(product: Product) {
            // An empty or null image string becomes a null url, so Picasso gets no Uri and the row
            // shows the placeholder.
            val url: String? = if (TextUtils.isEmpty(product.image)) null else product.image
            Picasso.get()
                    .load(url?.let { Uri.parse(it) })
                    .placeholder(R.drawable.loadingezee)
                    .error(R.drawable.loadingezee)
                    .fit()
                    .into(binding.imageView)
            binding.nameText.text = product.name
            // Weight and unit are joined with no space, so a weight of 500 with unit g reads 500g.
            binding.weightText.text = "${product.weight}${product.unitName}"

            binding.priceText.apply {
                // The strike-through flag is added on every bind but only shows when a promo makes
                // this view visible. There it marks the regular price, shown beside the promo
                // price.
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                if (product.hasPromo()) {
                    visibility = View.VISIBLE
                    // With a promo, the current price line shows promoPrice per unit, for example
                    // the formatted promo price followed by / kg when unitName is kg.
                    text = product.price.formatRupiah()
                    binding.currentPriceText.text = "${product.promoPrice?.formatRupiah()} / ${product.unitName}"
                } else {
                    visibility = View.GONE
                    binding.currentPriceText.text = "${product.price.formatRupiah()} / ${product.unitName}"
                }
            }

            // Any product other than an inactive pre-order product hides the overlay and the
            // empty label. An inactive pre-order product shows both and greys the cart button.
            binding.imageButtonAddCart.backgroundTintList = defaultCartTint
            if (product.isActive()) {
                binding.viewOverlay.visibility = View.GONE
                binding.emptyText.visibility = View.GONE
            } else if (product.isPreOrder()) {
                binding.viewOverlay.visibility = View.VISIBLE
                binding.emptyText.visibility = View.VISIBLE
                binding.imageButtonAddCart.backgroundTintList = ColorStateList.valueOf(Color.LTGRAY)
            } else {
                binding.viewOverlay.visibility = View.GONE
                binding.emptyText.visibility = View.GONE
            }

            binding.root.setOnClickListener { listener?.onProductSelected(product) }
            binding.imageButtonAddCart.setOnClickListener { listener?.onAddToCart(product) }
            binding.imageButtonDelete.setOnClickListener { listener?.onViewDetails(product) }
        }
    }

    interface ProductListener {
        fun onViewDetails(product: Product)
        fun onAddToCart(product: Product)
        fun onProductSelected(product: Product)
    }
}
