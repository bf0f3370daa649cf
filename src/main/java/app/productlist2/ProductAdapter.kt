/*
 * Binds a list of products to rows that show the name, the unit and one price row for each active
 * payment price, and reports taps on each row's two buttons to a single ProductActionListener.
 * setProducts replaces the whole list and redraws the rows. Each bind hands the listener that is
 * set at that moment to the row's click handlers. A null list shows no rows.
 */
package app.productlist2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.R
import com.telvilor.main.ppob.homeppob.model.Product
import app.di3.ViewIds
import logging.Logger

class ProductAdapter : RecyclerView.Adapter<ProductAdapter.ProductViewHolder>() {

    /**
     * The primary callback fires from the row's LinearLayout button and the secondary callback
     * from its TextView button.
     */
    interface ProductActionListener {
        fun onPrimaryAction(product: Product?)

        fun onSecondaryAction(product: Product?)
    }

    private var products: ArrayList<Product>? = null
    private var listener: ProductActionListener? = null

    /**
     * Returns null only when no list has been set.
     */
    fun getProduct(index: Int): Product? = if (products == null) null else products!![index]

    override fun onBindViewHolder(holder: ProductViewHolder, index: Int) {
        holder.bind(getProduct(index), listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_product, parent, false)
        return ProductViewHolder(view)
    }

    public fun setListener(listener: ProductActionListener?) {
        this.listener = listener
    }

    public fun setProducts(products: ArrayList<Product>?) {
        this.products = products

        // Every visible row is bound again, because no per-item change is reported.
        notifyDataSetChanged()
    }

    /**
     * A null list counts as zero rows, so setProducts(null) empties the view.
     */
    override fun getItemCount(): Int = if (products != null) products!!.size else 0

    class ProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Rows are recycled, so the price container is cleared before it is filled. Without
         * removeAllViews, price rows from an earlier product would pile up.
         */
        fun bind(product: Product?, listener: ProductActionListener?) {
            product?.let {
                itemView.visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.productName).text = it.name ?: "-"
                itemView.findViewById<TextView>(ViewIds.productUnit).text = it.unitName ?: "-"
                itemView.findViewById<LinearLayout>(ViewIds.pricingContainer).removeAllViews()
            }
            product?.let {
                val pricing = it.pricing
                // When pricing is null, the container keeps whatever visibility an earlier bind
                // gave it. An empty pricing hides the container.
                if (pricing != null) {
                    if (!pricing.isEmpty()) {
                        Logger.log("Not Empty")
                        itemView.findViewById<LinearLayout>(ViewIds.pricingContainer).visibility = View.VISIBLE
                        // Only active entries of getPaymentPricingList get a row, so if every
                        // entry is inactive the container stays visible but empty.
                        for (price in it.getPaymentPricingList()) {
                            if (price.active) {
                                val priceRow = LayoutInflater.from(itemView.context).inflate(R.layout.row_product_price, itemView.findViewById<LinearLayout>(ViewIds.pricingContainer), false)
                                priceRow.findViewById<TextView>(R.id.textViewName).text =
                                    if (price.currency != null) "${price.currency?.currencyName} " else "";
                                priceRow.findViewById<TextView>(R.id.textViewPrice).text = price.formatValue()
                                priceRow.findViewById<ImageView>(R.id.imageViewEzeepoints).visibility =
                                    if (price.isRupiah) View.GONE else View.VISIBLE
                                itemView.findViewById<LinearLayout>(ViewIds.pricingContainer).addView(priceRow)
                            }
                        }
                    } else {
                        Logger.log("Empty")
                        itemView.findViewById<LinearLayout>(ViewIds.pricingContainer).visibility = View.GONE
                    }
                }
            }

            fun notifyPrimaryAction(view: View) {
                listener?.onPrimaryAction(product)
            }

            fun notifySecondaryAction(view: View) {
                listener?.onSecondaryAction(product)
            }

            // The click listeners are set again on every bind, so a recycled row always reports
            // the product it currently shows.
            itemView.findViewById<LinearLayout>(ViewIds.primaryButton).setOnClickListener ({ view -> notifyPrimaryAction(view) })
            itemView.findViewById<TextView>(ViewIds.secondaryButton).setOnClickListener ({ view -> notifySecondaryAction(view) })
        }
    }
}
