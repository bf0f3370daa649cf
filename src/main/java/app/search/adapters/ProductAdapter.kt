/*
 * Shows Product rows in a RecyclerView using SearchProductRowBinding. Each bind loads the image
 * with Picasso and fills in the name and weight. It then shows either a struck-through original
 * price next to the promo price, or a single price, both followed by the unit name. Row clicks go
 * to the listener passed in at bind time.
 */
package app.search.adapters

import android.graphics.Paint
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SearchProductRowBinding
import app.util.formatRupiah
import com.telvilor.main.R
import com.squareup.picasso.Picasso
import product.Product

class ProductAdapter : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {

    interface OnProductClickListener {

        fun onProductClick(product: Product)
    }

    /**
     * Starts empty, so getItemCount is 0 until setProducts is called.
     */
    private var products = ArrayList<Product>()
    private var listener: OnProductClickListener? = null

    fun getProduct(position: Int): Product {
        return products[position]
    }

    fun setListener(listener: OnProductClickListener?) {
        this.listener = listener
    }

    fun setProducts(products: ArrayList<Product>) {
        // Stores the given list itself rather than a copy, and notifyDataSetChanged rebinds every
        // row.
        this.products = products
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return products.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): ProductViewHolder {
        return ProductViewHolder(SearchProductRowBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
    }

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        holder.bind(getProduct(position), listener)
    }

    class ProductViewHolder(private val binding: SearchProductRowBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(product: Product, listener: OnProductClickListener?) {
            // TextUtils.isEmpty is true for null as well as "", so both give a null Uri instead of
            // being parsed. The same drawable serves as placeholder and error image.
            val imageUri = if (TextUtils.isEmpty(product.image)) null else Uri.parse(product.image)
            Picasso.get().load(imageUri).placeholder(R.drawable.loadingezee).error(R.drawable.loadingezee).fit().into(binding.imageView)
            binding.textViewName.text = product.name
            // A null weightName appends nothing, so the view shows only the weight's string form.
            binding.textViewWeight.text = product.weight.toString() + (product.weightName ?: "")
            // The strike-through flag is set on every bind, even when the view is hidden below, so
            // recycled rows always carry it.
            binding.textViewPrice.paintFlags = binding.textViewPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

            // With a promo, the old price shows in textViewPrice and the promo price goes to
            // textViewCurrentPrice. Without one, textViewPrice is set to GONE so it takes no
            // space, and the regular price goes to textViewCurrentPrice.
            if (product.hasPromo()) {
                binding.textViewPrice.visibility = View.VISIBLE
                binding.textViewPrice.text = formatRupiah(product.price)
                binding.textViewCurrentPrice.text = "${product.promoPrice?.let { formatRupiah(it) }} / ${product.unitName}"
            } else {
                binding.textViewPrice.visibility = View.GONE
                binding.textViewCurrentPrice.text = "${formatRupiah(product.price)} / ${product.unitName}"
            }

            // The lambda captures this bind's product, so a recycled row reports the product it
            // was last bound to.
            binding.root.setOnClickListener {
                listener?.onProductClick(product)
            }
        }
    }
}
