/*
 * Renders orders as summary rows and forwards row button clicks to an optional listener.
 * setHistory swaps in the whole list and redraws every row, and each holder's bind fills a row
 * from the order's first item, status and payment codes, item count and grand total. Status codes
 * choose the badge colour and which of the pay-again and buy-again buttons is visible.
 */
package app.orderlist

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.OrderHistoryRowBinding
import app.order.Order
import app.order.OrderItem
import app.util.formatRupiah
import app.util.formatWithPattern
import com.telvilor.main.R
import com.squareup.picasso.Picasso

class OrderHistoryAdapter(private val context: Context) :
    RecyclerView.Adapter<OrderHistoryAdapter.OrderHistoryViewHolder>() {
    /**
     * This is optional, and while it is unset row clicks do nothing. It is read at click time, so
     * setting it after rows are bound still works.
     */
    private var listener: OrderHistoryListener? = null
    private var history = ArrayList<Order>()

    override fun onBindViewHolder(holder: OrderHistoryViewHolder, position: Int) {
        holder.bind(history[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): OrderHistoryViewHolder {
        val binding: OrderHistoryRowBinding =
            OrderHistoryRowBinding.inflate(LayoutInflater.from(parent.context), null, false)
        return OrderHistoryViewHolder(binding)
    }

    /**
     * This keeps the caller's list object itself and redraws all rows, so later additions to that
     * list show only after another notify call.
     */
    fun setHistory(history: ArrayList<Order>) {
        this.history = history
        notifyDataSetChanged()
    }

    fun setListener(listener: OrderHistoryListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return history.size
    }

    inner class OrderHistoryViewHolder(private val binding: OrderHistoryRowBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(history: Order) {
            // This is null when the order has no items, and the row then shows no name and keeps
            // the empty-stock overlay hidden.
            val firstItem: OrderItem? = history.items.firstOrNull()
            // An empty or missing image URL loads null instead of being parsed, which leaves the
            // placeholder in place.
            Picasso.get()
                .load(if (TextUtils.isEmpty(firstItem?.image)) null else Uri.parse(firstItem?.image))
                .error(R.drawable.loadingezee).placeholder(R.drawable.loadingezee).fit()
                .into(binding.imageView)
            // Codes are checked in order and the first match wins: code 2 gives orange; 99, 10 and
            // 9 give red; 4, 7 and any other code give green.
            if (history.isStatusCode4) {
                binding.textStatus.background =
                    context.resources.getDrawable(R.drawable.bg_green)
            } else if (history.isStatusCode99) {
                binding.textStatus.background =
                    context.resources.getDrawable(R.drawable.bg_red)
            } else if (history.isStatusCode7) {
                binding.textStatus.background =
                    context.resources.getDrawable(R.drawable.bg_green)
            } else if (history.isStatusCode10) {
                binding.textStatus.background =
                    context.resources.getDrawable(R.drawable.bg_red)
            } else if (history.isStatusCode2) {
                binding.textStatus.background =
                    context.resources.getDrawable(R.drawable.bg_orange)
            } else if (history.isStatusCode9) {
                binding.textStatus.background =
                    context.resources.getDrawable(R.drawable.bg_red)
            } else {
                binding.textStatus.background =
                    context.resources.getDrawable(R.drawable.bg_green)
            }
            // The overlay and its label appear only when the first item has stock type 2, and a
            // missing first item counts as false.
            binding.textEmpty.visibility = if (firstItem?.isStockType2 ?: false) View.VISIBLE else View.GONE
            binding.viewOverlayEmpty.visibility = if (firstItem?.isStockType2 ?: false) View.VISIBLE else View.GONE
            binding.textStatus.text = history.statusDesc
            binding.textDateTransaction.text =
                formatWithPattern(
                    history.createdDate,
                    "dd MMMM yyyy"
                )
            binding.textItemName.text = firstItem?.name
            // An order with three items reads "(3 produk)".
            binding.textItemQuantity.text = "(" + history.items.size + " produk)"
            binding.textPrice.text = formatRupiah(history.grandTotal)
            // Pay-again appears only for status 2 with payment type 104 or 101, and buy-again
            // appears for statuses 9, 10, 7 and 99. Any other order hides both buttons.
            if ((history.isPaymentTypeCode104 || history.isPaymentTypeCode101) && history.isStatusCode2) {
                binding.buttonPayAgain.visibility = View.VISIBLE
                binding.buttonBuyAgain.visibility = View.GONE
            } else if (history.isStatusCode9 || history.isStatusCode10 || history.isStatusCode7 || history.isStatusCode99) {
                binding.buttonPayAgain.visibility = View.GONE
                binding.buttonBuyAgain.visibility = View.VISIBLE
            } else {
                binding.buttonPayAgain.visibility = View.GONE
                binding.buttonBuyAgain.visibility = View.GONE
            }
            // Buy-again is enabled only if at least one item has stock type 1. For example, two
            // items with one of type 1 give a count of 1, so the button is enabled. The enabled
            // state is set even while the button is hidden.
            val filterByTypeId: ArrayList<OrderItem> = ArrayList()
            for (item: OrderItem in history.items) {
                if (item.isStockType1) {
                    filterByTypeId.add(item)
                }
            }
            val itemCount: Int = filterByTypeId.size
            binding.buttonBuyAgain.isEnabled = itemCount > 0
            // Handlers are set again on every bind so that a recycled holder reports the order it
            // now shows rather than an earlier one.
            binding.buttonBuyAgain.setOnClickListener(View.OnClickListener {
                if (listener != null) {
                    listener!!.onBuyAgain(history)
                }
            })

            binding.buttonPayAgain.setOnClickListener(View.OnClickListener {
                if (listener != null) {
                    listener!!.onPayAgain(history)
                }
            })

            binding.seeDetail.setOnClickListener(View.OnClickListener {
                if (listener != null) {
                    listener!!.onViewDetail(history)
                }
            })
        }
    }


    /**
     * Each callback receives the whole Order of the row that was clicked.
     */
    interface OrderHistoryListener {
        fun onPayAgain(order: Order)
        fun onBuyAgain(order: Order)
        fun onViewDetail(order: Order)
    }
}
