/*
 * Shows a paged transaction history in which each row has a title, a transaction code, a processed
 * date and a signed amount. setItems replaces the list. addItems appends further results and
 * creates the list first if none exists. Clicks hand the row's transaction to the listener.
 */
package com.telvilor.main.branelia.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import app.model.TeztunaiTransaction
import com.telvilor.main.R

class HistoryAdapter : RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder>() {

    private var items: ArrayList<TeztunaiTransaction>? = null
    private var listener: OnHistoryClickListener? = null

    fun getItem(position: Int): TeztunaiTransaction? {
        return if (items == null) null else items!![position]
    }

    /**
     * setItems keeps the caller's list object, so a later addItems appends into that same list.
     */
    fun addItems(items: ArrayList<TeztunaiTransaction>) {
        if (this.items == null) {
            this.items = ArrayList()
        }
        this.items?.addAll(items)
        notifyDataSetChanged()
    }

    fun setItems(items: ArrayList<TeztunaiTransaction>?) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setListener(listener: OnHistoryClickListener) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        holder.bind(getItem(position), listener)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): HistoryViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.row_branelia_history, viewGroup, false)
        return HistoryViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (items == null) 0 else items!!.size
    }

    interface OnHistoryClickListener {
        fun onHistoryClick(item: TeztunaiTransaction)
    }

    class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: TeztunaiTransaction?, listener: OnHistoryClickListener?) {
            itemView.run {
                item?.let { history ->
                    val transaction = "${history.transactionName}${if (history.hasCreditType())
                        "(${history.topUpLocation})" else "@${history.merchantName}"}"
                    // The title joins transactionName with a place: credit types add the top-up
                    // location in parentheses, and others add @ and the merchant, so Payment with
                    // merchant Shop gives Payment@Shop.
                    findViewById<TextView>(ViewIds.titleText).text = transaction
                    findViewById<TextView>(ViewIds.teztunaiCodeText).text = "Trans ID: ${history.teztunaiCode}"
                    findViewById<TextView>(ViewIds.dateText).text = history.getProcessDateFormatted()
                    // Debit types get a leading minus; credit and all other types show the
                    // formatted amount without a sign.
                    findViewById<TextView>(ViewIds.amountText).text = "${
                    if (item.hasDebitType()) "-"
                        else ""}${history.getAmountFormatted()}"

                    // The lambda captures the listener passed to this bind, so calling setListener
                    // later only reaches rows bound after that call.
                    setOnClickListener {
                        listener?.onHistoryClick(item)
                    }
                }
            }
        }

    }

}
