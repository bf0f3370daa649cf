/*
 * Shows PpobTransaction records as RecyclerView rows with title, status, transaction id, date and
 * amount, and colours the status by outcome. The adapter holds a nullable list. setTransactions
 * replaces it and refreshes, and addTransactions appends to it. Each bind passes the adapter's
 * current TransactionListener into the holder, which forwards row taps to it.
 */
package app.adapter2

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import app.lornetra.PpobTransaction
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import java.text.SimpleDateFormat

class TransactionAdapter : RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder>() {
    private var transactions: ArrayList<PpobTransaction>? = null
    private var listener: TransactionListener? = null
    override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
        holder.bind(getTransaction(position), listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_transaction, parent, false)
        return TransactionViewHolder(v)
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return if (transactions != null && transactions != null) transactions!!.size else 0
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    fun setListener(listener: TransactionListener) {
        this.listener = listener
    }

    /**
     * Keeps the caller's list itself, not a copy, so later addTransactions calls also grow that
     * caller-owned list.
     */
    fun setTransactions(transactions: ArrayList<PpobTransaction>?) {
        this.transactions = transactions
        notifyDataSetChanged()
    }

    fun addTransactions(transactions: ArrayList<PpobTransaction>) {
        // With no list yet, an empty one is created first, which also triggers a full refresh
        // before the new items are added.
        if (this.transactions == null) setTransactions(ArrayList())
        if (this.transactions != null) this.transactions!!.addAll(transactions)
    }

    fun getTransaction(position: Int): PpobTransaction? {
        // When a list is present, a position outside it throws IndexOutOfBoundsException.
        return if (transactions == null) null else transactions!![position]
    }

    interface TransactionListener {
        fun onTransactionSelected(transaction: PpobTransaction)
    }

    class TransactionViewHolder(private val mainView: View) :
        RecyclerView.ViewHolder(mainView) {
        fun bind(transaction: PpobTransaction?, listener: TransactionListener?) {
            itemView.apply {
                // Rows are recycled, so visibility is set back to VISIBLE here after a null entry
                // may have hidden this view.
                if (transaction != null) {
                    visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.transactionTitle).text =
                        transaction.getProviderName() + " " + transaction.getProductName()
                    findViewById<TextView>(ViewIds.transactionStatus).text = transaction.getStatusName()
                    findViewById<TextView>(ViewIds.transactionId).text =
                        "Trans ID " + transaction.getTransactionId()
                    findViewById<TextView>(ViewIds.transactionDate).text =
                        SimpleDateFormat("dd MMM yyyy HH:mm:ss").format(transaction.createdDate)
                    findViewById<TextView>(ViewIds.transactionAmount).text =
                        "- " + transaction.formatPaymentValue()
                    // The listener is captured at bind time, so setListener affects only rows
                    // bound afterwards.
                    findViewById<RelativeLayout>(ViewIds.transactionRow).setOnClickListener { view ->
                        onRowClick(listener, transaction, view)
                    }
                    // Checked in this order, so success wins over pending and pending over void if
                    // several flags hold. Every branch sets a colour so a recycled view never
                    // keeps the previous row's colour.
                    if (transaction.isStatusSuccess) {
                        findViewById<TextView>(ViewIds.transactionStatus).setTextColor(EzeelinkApplication.getInstance().resources.getColor(R.color.ez_green))
                    } else if (transaction.isStatusPending) {
                        findViewById<TextView>(ViewIds.transactionStatus).setTextColor(EzeelinkApplication.getInstance().resources.getColor(R.color.ez_blue))
                    } else if (transaction.isStatusVoid) {
                        findViewById<TextView>(ViewIds.transactionStatus).setTextColor(EzeelinkApplication.getInstance().resources.getColor(R.color.ez_red))
                    } else {
                        findViewById<TextView>(ViewIds.transactionStatus).setTextColor(Color.BLACK)
                    }
                } else {
                    visibility = View.GONE
                }
            }
        }

        /**
         * Taps are ignored when no listener was set at bind time.
         */
        private fun onRowClick(
            listener: TransactionListener?,
            transaction: PpobTransaction,
            view: View
        ) {
            if (listener != null) {
                listener.onTransactionSelected(transaction)
            }
        }
    }
}
