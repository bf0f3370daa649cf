/*
 * Shows a list of History rows, filling each row's text fields, a date header and a status badge.
 * setItems replaces the whole list and redraws every row, and onBindViewHolder hands each item and
 * the current click listener to the holder. During a bind the holder compares the row's date
 * string with the previous item's, writes the answer into the adapter-wide showDateHeader flag and
 * reads it back right away to set the header's visibility. A tap on a row passes its History to
 * the listener.
 */
package app.adapter2

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import com.telvilor.main.R
import com.telvilor.main.model.History

class HistoryAdapter : RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {

    /**
     * Null until setItems runs, and getItemCount then reports 0. The caller's list is kept by
     * reference, so later changes to it reach the screen only on the next notify.
     */
    private var historyList: ArrayList<History>? = null
    /**
     * Scratch value used within a single bind. Every bind writes it before reading it, so it
     * carries nothing from one row to the next.
     */
    private var showDateHeader: Boolean = false
    /**
     * Starts as a no-op, so taps on rows bound before setOnItemClickListener do nothing.
     */
    private var itemClickListener: (History) -> Unit = {}

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(histories: ArrayList<History>?) {
        this.historyList = histories
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (History) -> Unit) {
        this.itemClickListener = listener
    }

    /**
     * Null when no list is set. With a list, an index outside 0 until size throws from
     * ArrayList.get.
     */
    fun getItem(position: Int): History? = historyList?.get(position)

    fun getShowDateHeader(): Boolean {
        return showDateHeader
    }

    fun setShowDateHeader(showDateHeader: Boolean) {
        this.showDateHeader = showDateHeader
    }

    override fun getItemCount(): Int = historyList?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.row_history, parent, false)
        return HistoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        val history = getItem(position)
        // The listener is read at bind time, so a listener set later reaches only rows bound after
        // that.
        holder.bind(history, itemClickListener)
    }

    inner class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(history: History?, listener: (History) -> Unit) {
            with(itemView) {
                // A missing History, or a null field, shows "-".
                findViewById<TextView>(ViewIds.tvStoreName).text = history?.title ?: "-"
                findViewById<TextView>(ViewIds.tvOrderId).text = history?.transIdCode ?: "-"
                findViewById<TextView>(ViewIds.tvProductName).text = history?.productName ?: "-"

                // The date header is shown only when the date differs from the previous row
                if (adapterPosition != 0) {
                    // Example: dates "01 Jan", "01 Jan", "02 Jan" give a shown header, a hidden
                    // one, then a shown one.
                    val curDate = getItem(adapterPosition)?.transDateInString
                    val preDate = getItem(adapterPosition - 1)?.transDateInString
                    if (curDate == preDate) {
                        setShowDateHeader(false)
                    } else {
                        setShowDateHeader(true)
                    }
                } else {
                    // The first row always gets a header.
                    setShowDateHeader(true)
                }

                findViewById<TextView>(ViewIds.tvDateTitle).text = history?.transDateInString ?: "-"
                findViewById<TextView>(ViewIds.tvDateTitle).isVisible = getShowDateHeader()

                findViewById<TextView>(ViewIds.tvValue).text = history?.value ?: "-"
                findViewById<TextView>(ViewIds.tvStatusValue).text = history?.statusName ?: "-"

                // Loyalty entries hide the product name. A null History keeps it visible, and
                // every bind sets this again, so a recycled row never keeps the old state.
                findViewById<TextView>(ViewIds.tvProductName).isGone = history?.isLoyalty ?: false

                val bgStatus = findViewById<LinearLayout>(ViewIds.clStatus)
                val imgStatus = findViewById<ImageView>(ViewIds.ivStatus)
                // The flags are checked in this order, so the first true one picks the style. When
                // no flag is true, the background and the icon are cleared.
                if (history?.isWaitingForPayment == true) {
                    bgStatus.setBackgroundResource(R.drawable.bg_waiting_for_payment)
                    imgStatus.setImageResource(R.drawable.transaction_hiroty_assets_waiting_for_payment)
                } else if (history?.isPaymentExpired == true) {
                    // Expired and canceled entries share the same background and icon.
                    bgStatus.setBackgroundResource(R.drawable.bg_payment_expired_and_cancelled)
                    imgStatus.setImageResource(R.drawable.transaction_history_expired_and_cancelled)
                } else if (history?.isCanceled == true) {
                    bgStatus.setBackgroundResource(R.drawable.bg_payment_expired_and_cancelled)
                    imgStatus.setImageResource(R.drawable.transaction_history_expired_and_cancelled)
                } else if (history?.isSuccess == true) {
                    // Success and paid entries share one style.
                    bgStatus.setBackgroundResource(R.drawable.bg_success_and_paid)
                    imgStatus.setImageResource(R.drawable.transaction_history_assets_success_and_paid)
                } else if (history?.isPaid == true) {
                    bgStatus.setBackgroundResource(R.drawable.bg_success_and_paid)
                    imgStatus.setImageResource(R.drawable.transaction_history_assets_success_and_paid)
                } else if (history?.isInProgress == true) {
                    bgStatus.setBackgroundResource(R.drawable.bg_inprogress)
                    imgStatus.setImageResource(R.drawable.transaction_history_assets_in_progress)
                } else if (history?.isRefund == true) {
                    // Refund reuses the in-progress background but has its own icon.
                    bgStatus.setBackgroundResource(R.drawable.bg_inprogress)
                    imgStatus.setImageResource(R.drawable.transaction_history_assets_refund)
                } else {
                    // Resource 0 removes the background, so a recycled row shows no style left
                    // from the item it held before.
                    bgStatus.setBackgroundResource(0)
                    imgStatus.setImageDrawable(null)
                }

                // The click handler is replaced on every bind, so a recycled row reports its
                // current item.
                setOnClickListener {
                    handleClick(history, listener, it)
                }
            }
        }

        private fun handleClick(history: History?, listener: (History) -> Unit, it: View) {
            // A row without a History ignores the tap.
            history?.let {
                listener.invoke(it)
            }
        }
    }

}
