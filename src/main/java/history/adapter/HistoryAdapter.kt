/*
 * Shows the item rows of an order in a RecyclerView, binding each CartItem into an OrderRowBinding
 * and loading its image with Picasso. setItems replaces the list and redraws it. getItemCount
 * limits the rows to two while footerVisible is true. setFooterVisible only changes the flag, so
 * the new count shows at the next redraw.
 */
package history.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.cart2.CartItem
import app.databinding.OrderRowBinding
import app.util.formatRupiah
import com.squareup.picasso.Picasso

class HistoryAdapter : RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {

    /**
     * Null until setItems is called. The list passed in is kept as given.
     */
    private var items: ArrayList<CartItem>? = null
    private var footerVisible: Boolean = true

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {

        val item = items?.get(position)

        Picasso.get().load(item?.image)
                .into(holder.binding.imageView)
        holder.binding.textViewNameItem.text = item?.name
        holder.binding.textViewWeightItem.text = "${item?.unitName} ${item?.weightName}"
        holder.binding.textViewAmountItem.text = "${item?.quantity}pack"

        // Rows are recycled, so both branches set the visibility of the price views. A pre-order
        // row shows price in the price view and promoPrice in the discount view. Any other row
        // hides the price view and shows only price, in the discount view.
        if (item?.isPreOrder()!!) {
            holder.binding.textViewPriceItem.text = item?.price!!.formatRupiah()
            holder.binding.textViewDiscountItem.text = item?.promoPrice?.formatRupiah()
            holder.binding.textViewDiscountItem.visibility = View.VISIBLE
            holder.binding.textViewPriceItem.visibility = View.VISIBLE
        } else {
            holder.binding.textViewDiscountItem.text = item?.price!!.formatRupiah()
            holder.binding.textViewPriceItem.visibility = View.GONE
            holder.binding.textViewDiscountItem.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {

        val binding = OrderRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return HistoryViewHolder(binding)

    }

    fun setItems(items: ArrayList<CartItem>?) {
        this.items = items
        // Redraws every row, because no per-item change is worked out.
        notifyDataSetChanged()
    }

    fun setFooterVisible(visible: Boolean) {
        // Does not notify the adapter. With five items, clearing the flag still shows two rows
        // until setItems or another notify call redraws the list.
        this.footerVisible = visible
    }

    override fun getItemCount(): Int {
        // While footerVisible is set, the list is cut down to its first one or two rows
        return if (footerVisible) minOf(items?.size ?: 0, 2) else items!!.size
    }

    inner class HistoryViewHolder(val binding: OrderRowBinding) : RecyclerView.ViewHolder(binding.root)
}
