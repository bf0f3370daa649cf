/*
 * Shows a list of cashback transactions, one row_cashback_history row each, and reports a row tap
 * as that transaction's id. setItems replaces the whole list and redraws it. onBindViewHolder
 * looks the row up with getItem and hands it, with the current listener, to
 * CashbackViewHolder.bind. bind sets the type icon, a success or failure status icon and the
 * amount text. A null list counts as empty.
 */
package adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.R
import app.promo.CashbackTransaction

@SuppressLint("NotifyDataSetChanged")
class CashbackHistoryAdapter : RecyclerView.Adapter<CashbackHistoryAdapter.CashbackViewHolder>() {
    private var items: ArrayList<CashbackTransaction>? = null

    private var listener: OnCashbackSelectListener? = null

    interface OnCashbackSelectListener {
        fun onItemSelected(transactionId: String?)
    }

    class CashbackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Makes no call when no listener is set; a null item reports a null id.
         */
        private fun handleClick(listener: OnCashbackSelectListener?, item: CashbackTransaction?, v: View) {
            if (listener != null) {
                listener.onItemSelected(item?.transId)
            }
        }

        fun bind(item: CashbackTransaction?, listener: OnCashbackSelectListener?) {
            // Icon by cashback type; other types leave the icon unchanged
            if (item?.cbType == 100) {
                itemView.findViewById<ImageView>(R.id.cashbackTypeIcon).setImageResource(R.drawable.ic_ezeepoints_new)
            } else if (item?.cbType == 101) {
                itemView.findViewById<ImageView>(R.id.cashbackTypeIcon).setImageResource(R.drawable.ic_branelia_new)
            } else if (item?.cbType == 102) {
                itemView.findViewById<ImageView>(R.id.cashbackTypeIcon).setImageResource(R.drawable.ic_dranoto_new)
            }
            // A null item, or an isSuccess that is null or false, takes the second branch.
            if (item?.isSuccess == true) {
                itemView.findViewById<ImageView>(R.id.cashbackStatusIcon).setImageResource(R.drawable.ezgift_terpilih)
            } else {
                itemView.findViewById<ImageView>(R.id.cashbackStatusIcon).setImageResource(R.drawable.ic_search_clear)
            }
            itemView.findViewById<TextView>(R.id.cashbackAmountText).text = item?.amount
            // The listener is captured here, so rows already bound keep the old one after
            // setListener until they are bound again.
            itemView.setOnClickListener { v: View -> handleClick(listener, item, v) }
        }
    }

    fun getItem(position: Int): CashbackTransaction? {
        // Throws for a position outside 0 until the list size; while the list is null every
        // position gives null.
        return if (items == null) null else items!![position]
    }

    /**
     * Public API for setting the items of the RecyclerView.Adapter.
     *
     * @param items Set of items to use in the Adapter.
     */
    fun setItems(items: ArrayList<CashbackTransaction>?) {
        this.items = items
        // Redraws every row, since no finer change is reported.
        notifyDataSetChanged()
    }

    fun setListener(listener: OnCashbackSelectListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return if (items == null) 0 else items!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CashbackViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_cashback_history, parent, false)
        return CashbackViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: CashbackViewHolder, position: Int) {
        holder.bind(getItem(position), listener)
    }

    companion object
}
