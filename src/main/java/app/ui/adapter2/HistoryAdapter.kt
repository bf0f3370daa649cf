/*
 * Shows TransactionHistory rows in a RecyclerView, each with a category icon, a name, a formatted
 * date and a status. setItems swaps the whole list and redraws every row. The click listener is
 * read from the adapter at the moment a row is tapped.
 */
package app.ui.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RowAllHistoryBinding
import app.model.TransactionHistory
import app.util.formatWithPattern
import com.telvilor.main.R

class HistoryAdapter : RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {
    /**
     * Null means nothing to show: getItemCount then returns 0, so getItem is only reached for
     * positions below a non-zero count.
     */
    private var items: ArrayList<TransactionHistory>? = null
    private var listener: OnHistoryClickListener? = null

    private fun getItem(position: Int) = items!![position]

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val binding = RowAllHistoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return HistoryViewHolder(binding)
    }

    fun setItems(items: ArrayList<TransactionHistory>?) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setListener(listener: OnHistoryClickListener) {
        this.listener = listener
    }

    override fun getItemCount() = items?.size ?: 0

    interface OnHistoryClickListener {
        fun onHistoryClick(item: TransactionHistory)
    }

    inner class HistoryViewHolder(private val binding: RowAllHistoryBinding)
        : RecyclerView.ViewHolder(binding.root) {

        fun bind(history: TransactionHistory) {
            // Top-up is checked before payment. Any other category clears the icon so that a
            // recycled row does not keep the previous row's image.
            if (history.isTopUpCategory()) {
                binding.iconView.setImageResource(R.drawable.ic_history_top_up)
            } else if (history.isPaymentCategory()) {
                binding.iconView.setImageResource(R.drawable.ic_history_bayar)
            } else {
                binding.iconView.setImageDrawable(null)
            }
            binding.quantityView.text = history.name
            binding.dateView.text = history.date.formatWithPattern("dd MMMM yyyy")
            binding.descriptionView.text = history.status
            binding.root.setOnClickListener {
                // Reads the adapter's current listener at click time, so setListener also affects
                // rows that are already bound.
                listener?.onHistoryClick(history)
            }
        }
    }
}
