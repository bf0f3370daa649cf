/*
 * Shows rows of gift card transaction history. Pages arrive through setHistories or addHistories.
 * Each bind styles the status badge and the balance colour from statusId, then fills the text
 * fields from the record. Only statusId 1, 4 and 5 have a style, while the text fields are filled
 * for every row, including a null one.
 */
package app.seltabex

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import app.util.formatRupiah
import app.util.formatWithPattern
import com.telvilor.main.R
import giftcard.data.TransactionHistory

class HistoryAdapter : RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {

    /**
     * Null until the first setHistories or addHistories; getItemCount reports 0 until then.
     */
    private var histories: ArrayList<TransactionHistory>? = null

    private var listener: HistoryListener? = null

    fun setHistories(historyList: ArrayList<TransactionHistory>?) {
        histories = historyList
        notifyDataSetChanged()
    }

    fun addHistories(histories: ArrayList<TransactionHistory>) {
        // Creates the list on first use through setHistories, which notifies once before the
        // append notifies again.
        if (this.histories == null) {
            setHistories(ArrayList())
        }
        this.histories?.addAll(histories)
        notifyDataSetChanged()
    }

    fun setListener(historyListener: HistoryListener?) {
        listener = historyListener
    }

    fun getHistory(i: Int): TransactionHistory? {
        // Throws for an index past the end and returns null only while no list has been set.
        return histories?.get(i)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_history_all_seltabex, null)
        return HistoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        holder.bind(getHistory(position), listener)
    }

    override fun getItemCount(): Int {
        return histories?.size ?: 0
    }

    class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(history: TransactionHistory?, listener: HistoryListener?) {
            // Status 1 shows ADDED in green, 4 shows EXPIRED in red, and 5 shows USED in red with
            // the void amount visible. Any other statusId, or a null history, matches no branch
            // and leaves these views as the recycled row last set them.
            when {
                // The outer branch only groups 1 and 4 and the inner when picks between them, so
                // the result is the same as three flat cases.
                history?.statusId == 1 || history?.statusId == 4 -> {
                    when {
                        history?.statusId == 1 -> {
                            val ll = itemView.findViewById<LinearLayout>(ViewIds.statusLayout)
                            ll.background = itemView.resources.getDrawable(R.drawable.bg_new)

                            val statusText = itemView.findViewById<TextView>(ViewIds.statusText)
                            statusText.text = "ADDED"

                            val balance = itemView.findViewById<TextView>(ViewIds.historyBalance)
                            balance.setTextColor(itemView.resources.getColor(R.color.ez_green))

                            val tvVoidAmount = itemView.findViewById<TextView>(ViewIds.voidAmount)
                            tvVoidAmount.visibility = View.GONE
                        }
                        history?.statusId == 4 -> {
                            val ll = itemView.findViewById<LinearLayout>(ViewIds.statusLayout)
                            ll.background = itemView.resources.getDrawable(R.drawable.bg_expired)

                            val statusText = itemView.findViewById<TextView>(ViewIds.statusText)
                            statusText.text = "EXPIRED"

                            val balance = itemView.findViewById<TextView>(ViewIds.historyBalance)
                            balance.setTextColor(itemView.resources.getColor(R.color.red))

                            val tvVoidAmount = itemView.findViewById<TextView>(ViewIds.voidAmount)
                            tvVoidAmount.visibility = View.GONE
                        }
                    }
                }
                history?.statusId == 5 -> {
                    val ll = itemView.findViewById<LinearLayout>(ViewIds.statusLayout)
                    ll.background = itemView.resources.getDrawable(R.drawable.bg_used)

                    val statusText = itemView.findViewById<TextView>(ViewIds.statusText)
                    statusText.text = "USED"

                    val balance = itemView.findViewById<TextView>(ViewIds.historyBalance)
                    balance.setTextColor(itemView.resources.getColor(R.color.red))

                    val tvVoidAmount = itemView.findViewById<TextView>(ViewIds.voidAmount)
                    // Only status 5 shows the void amount line, whose text is set from trxName
                    // below.
                    tvVoidAmount.visibility = View.VISIBLE
                }
            }

            // A null history still reaches this point, which gives the texts Seltabex (#null) and
            // Trans ID null.
            val name = itemView.findViewById<TextView>(ViewIds.historyTitle)
            // Example: code 123 gives "Seltabex (#123)".
            name.text = "Seltabex (#" + history?.code + ")"

            val transId = itemView.findViewById<TextView>(ViewIds.transId)
            transId.text = "Trans ID " + history?.docNo

            val balanceText = itemView.findViewById<TextView>(ViewIds.historyBalance)
            // The balance is placed as it is, with no Rupiah formatting, unlike the amount below.
            balanceText.text = history?.balance

            val outlet = itemView.findViewById<TextView>(ViewIds.outletAmount)
            // String concatenation turns nulls into the word null: outlet Mall with a null amount
            // reads Mall null, and a null history gives null null.
            outlet.text = history?.outletName + " " + history?.amount?.formatRupiah()

            val tvVoidAmount = itemView.findViewById<TextView>(ViewIds.voidAmount)
            // trxName is written on every row, even where the view stays hidden.
            tvVoidAmount.text = history?.trxName

            val date = itemView.findViewById<TextView>(ViewIds.historyDate)
            // Passes the pattern dd MMM HH:mm:ss, which has no year in it.
            date.text = history?.date?.formatWithPattern("dd MMM HH:mm:ss")
        }
    }

    interface HistoryListener {

    }

}
