/*
 * Lists transaction history rows. Each row shows detail text, a transaction name, a transaction
 * code, a debit amount, a formatted date and a card code. setHistories replaces the list and
 * addHistories appends to it, and both redraw every row. RecyclerView binds each position through
 * getHistory. Rows take no clicks.
 */
package app.seltabex

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.formatWithPattern
import com.telvilor.main.R
import giftcard.data.TransactionItem

class HistoryBySeltabexAdapter : RecyclerView.Adapter<HistoryBySeltabexAdapter.HistoryViewHolder>() {
    private var histories: ArrayList<TransactionItem>? = null

    /**
     * On first use this goes through setHistories, so the empty list exists before addAll runs. On
     * that path the view is notified twice, once in each method.
     */
    fun addHistories(newHistories: ArrayList<TransactionItem>) {
        if (histories == null) setHistories(ArrayList<TransactionItem>())
        histories!!.addAll(newHistories)
        notifyDataSetChanged()
    }

    fun getHistory(position: Int): TransactionItem? {
        return if (histories == null) null else histories!![position]
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        holder.bind(getHistory(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.row_history_by_seltabex, parent, false)
        return HistoryViewHolder(view)
    }

    /**
     * Passing null empties the view, because getItemCount then returns 0.
     */
    fun setHistories(histories: ArrayList<TransactionItem>?) {
        this.histories = histories
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (histories == null) 0 else histories!!.size
    }

    class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(history: TransactionItem?) {
            val transactionName = itemView.findViewById<TextView>(R.id.transactionName)
            transactionName.text = history?.getTransactionDetail()

            val codeTrans = itemView.findViewById<TextView>(R.id.codeTrans)
            codeTrans.text = history?.getTransactionName()

            val ezeeCode = itemView.findViewById<TextView>(R.id.ezeeCode)
            ezeeCode.text = history?.transactionCode

            val amountDebit = itemView.findViewById<TextView>(R.id.amountDebit)
            amountDebit.text = history?.getAmountDebit()

            val dateCreated = itemView.findViewById<TextView>(R.id.dateCreated)
            // The shown date comes from editDate with a fixed day-month-year and 24-hour time
            // pattern, and a null date clears the text.
            dateCreated.text = history?.editDate?.formatWithPattern("dd MMM yyyy HH:mm:ss")

            val seltaBexCode = itemView.findViewById<TextView>(R.id.seltaBexCode)
            seltaBexCode.text = history?.getTezgiftcardCode()
        }
    }
}
