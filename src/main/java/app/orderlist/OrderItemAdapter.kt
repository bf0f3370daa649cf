/*
 * Shows the items of one order as rows: setOrderItems replaces the whole list and redraws, and
 * each holder fills a row with the item's image, name, weight, quantity, price and stock overlay.
 */
package app.orderlist

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RowBuyHistoryItemBinding
import app.order.OrderItem
import app.util.formatRupiah
import com.squareup.picasso.Picasso

class OrderItemAdapter : RecyclerView.Adapter<OrderItemAdapter.OrderItemViewHolder>() {
    private var orderItems = ArrayList<OrderItem>()

    override fun onBindViewHolder(holder: OrderItemViewHolder, position: Int) {
        holder.bind(orderItems[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OrderItemViewHolder {
        val binding: RowBuyHistoryItemBinding = RowBuyHistoryItemBinding.inflate(LayoutInflater.from(parent.context), null, false)
        return OrderItemViewHolder(binding)
    }

    fun setOrderItems(orderItems: ArrayList<OrderItem>) {
        this.orderItems = orderItems
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return orderItems.size
    }

    inner class OrderItemViewHolder(private val binding: RowBuyHistoryItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        @SuppressLint("SetTextI18n")
        fun bind(orderItem: OrderItem) {
            // takeIf turns a null or empty image path into null, so Picasso is never handed an
            // empty string.
            Picasso.get().load(orderItem.image.takeIf { !it.isNullOrEmpty() }).into(binding.imageView)
            binding.textViewName.text = orderItem.name
            // Values are joined without a space, so weight 500 with unit "g" reads "500g".
            // Quantity and sales type are joined the same way.
            binding.textViewWeight.text =
                "" + orderItem.weight + orderItem.weightUnitName
            binding.textViewAmount.text =
                "" + orderItem.qty + orderItem.salesTypeName


            // With a promo, the promo price takes the main field and the unit price shows in the
            // second field. Otherwise the unit price is the main field and the second field is
            // hidden.
            if (orderItem.hasPromoPercent) {
                binding.textViewPrice.text = formatRupiah(orderItem.promoPrice)
                binding.textViewPriceDiscount.text = formatRupiah(orderItem.unitPrice)
                binding.textViewPriceDiscount.visibility = View.VISIBLE
            } else {
                binding.textViewPrice.text = formatRupiah(orderItem.unitPrice)
                binding.textViewPriceDiscount.visibility = View.GONE
            }

            // The overlay and empty label show only for items with stock type 2.
            binding.viewOverlayEmpty.visibility = if (orderItem.isStockType2) View.VISIBLE else View.GONE
            binding.textViewEmpty.visibility = if (orderItem.isStockType2) View.VISIBLE else View.GONE
        }
    }

}
