/*
 * RecyclerView adapter that shows loyalty transactions, one row_loyalty_transaction row per item.
 * Callers pass the list to setTransactions, which redraws every row. Each bind loads the merchant
 * logo with Picasso, fills the name, id, date and value texts, and forwards row taps to the
 * listener given to setListener. A null list shows zero rows.
 */
package loyalty

import android.annotation.SuppressLint
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.R
import com.squareup.picasso.Picasso
import app.transaction.Transaction
import app.util.formatWithPattern
import app.di3.ViewIds

@SuppressLint("NotifyDataSetChanged")
class LoyaltyTransactionAdapter : RecyclerView.Adapter<LoyaltyTransactionAdapter.TransactionViewHolder>() {
    private var transactions: ArrayList<Transaction>? = null
    private var listener: OnTransactionClickListener? = null

    fun setTransactions(transactions: ArrayList<Transaction>?) {
        this.transactions = transactions
        // Redraws every row because no diff is computed, which is why NotifyDataSetChanged lint is
        // suppressed on the class.
        notifyDataSetChanged()
    }

    fun getItem(position: Int): Transaction? {
        return transactions?.get(position)
    }

    fun getListener(): OnTransactionClickListener? {
        return listener
    }

    fun setListener(listener: OnTransactionClickListener?) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: TransactionViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransactionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return TransactionViewHolder(inflater.inflate(R.layout.row_loyalty_transaction, parent, false))
    }

    override fun getItemCount(): Int {
        // Gives 0 while no list is set, so a bind never runs against a null list.
        return if (transactions == null) 0 else transactions?.size!!
    }

    interface OnTransactionClickListener {
        fun onTransactionClick(transaction: Transaction)
    }

    inner class TransactionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun getItemView(): View {
            return itemView
        }

        @SuppressLint("SetTextI18n")
        fun bind(transaction: Transaction?) {
            // A null item leaves the recycled row showing its previous contents, since nothing is
            // cleared.
            if (transaction != null) {
                val isEmptyUrl = TextUtils.isEmpty(transaction.merchantLogoUrl)
                // An empty or null URL loads null, so Picasso shows the stub placeholder without
                // making a request.
                Picasso.get().load(if (isEmptyUrl) null else Uri.parse(transaction.merchantLogoUrl))
                    .placeholder(R.drawable.stub1)
                    .error(R.drawable.stub1)
                    .fit()
                    .into(itemView.findViewById<ImageView>(ViewIds.imageMerchantLogo))
                // Example: merchant A with type Redeem and a point program named Gold gives "A -
                // Redeem Gold". Without a point program, the loyalty type name ends the text
                // instead.
                var name: String = transaction.merchantName + " - " + transaction.transactionTypeName + " "
                name = if (transaction.isPointType && transaction.pgmInfo != null) {
                    name + transaction.pgmInfo?.name
                } else {
                    name + transaction.loyaltyTypeName
                }
                itemView.findViewById<TextView>(ViewIds.textTransactionName).text = name
                itemView.findViewById<TextView>(ViewIds.textTransactionId).text = "Trans ID " + transaction.transactionId
                itemView.findViewById<TextView>(ViewIds.textTransactionDate).text = formatWithPattern(transaction.transactionDate, "dd MMM yyyy HH:mm:ss")
                itemView.findViewById<TextView>(ViewIds.textTransactionValue).text = transaction.formatTransactionValue()

                // The listener is read when the row is tapped, so one set after binding still gets
                // taps; while none is set, taps do nothing.
                itemView.setOnClickListener {
                    if (listener != null) {
                        listener!!.onTransactionClick(transaction)
                    }
                }
            }
        }
    }
}
