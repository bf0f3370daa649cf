/*
 * Lists account history entries with a title, a transaction id, a description, a date and a
 * coloured amount. addItems appends a further page and creates the list first when none exists,
 * while setItems swaps the list out. setListener refreshes all rows, because each row captures the
 * listener when it is bound.
 */
package com.telvilor.main.branelia.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import app.model.TeztunaiHistory
import com.telvilor.main.R

class HistoryTransactionAdapter : RecyclerView.Adapter<HistoryTransactionAdapter.HistoryTransactionViewHolder>() {

    private var items: ArrayList<TeztunaiHistory>? = null
    private var listener: OnHistoryTransactionClickListener? = null

    fun getItem(position: Int): TeztunaiHistory? {
        return if (items == null) null else items!![position]
    }

    /**
     * Appends to whatever list setItems stored, including a list object the caller still holds.
     */
    fun addItems(items: ArrayList<TeztunaiHistory>) {
        if (this.items == null) {
            this.items = ArrayList()
        }
        this.items?.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * This replaces the list and refreshes the rows.
     */
    fun setItems(items: ArrayList<TeztunaiHistory>?) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * Passing null clears the listener, and the refresh rebinds the rows so taps are no longer
     * reported.
     */
    fun setListener(listener: OnHistoryTransactionClickListener?) {
        this.listener = listener
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: HistoryTransactionViewHolder, position: Int) {
        holder.bind(getItem(position), listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryTransactionViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_branelia_history_transaksi, null)
        return HistoryTransactionViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (items == null) 0 else items!!.size
    }

    interface OnHistoryTransactionClickListener {
        fun onHistoryTransactionClick(item: TeztunaiHistory)
    }

    /**
     * Declared inner, so each holder keeps a reference to its adapter, though bind receives
     * everything it uses as arguments.
     */
    inner class HistoryTransactionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: TeztunaiHistory?, listener: OnHistoryTransactionClickListener?) {
            itemView.run {
                // A null item leaves the row as it was, but items is null only when the count is
                // zero.
                item?.let { history ->
                    findViewById<TextView>(ViewIds.titleText).text = history.judul
                    findViewById<TextView>(ViewIds.transIdText).text = history.transId
                    findViewById<TextView>(ViewIds.descriptionText).text = history.keterangan
                    findViewById<TextView>(ViewIds.dateText).text = history.getDateFormatted()
                    // Debit entries show the amount as given, in green; credit entries get a
                    // leading minus, in red. If neither flag is set, the amount view is not
                    // written and keeps its earlier text and colour.
                    if (history.isDebitType) {
                        findViewById<TextView>(ViewIds.amountText).text = history.amount
                        findViewById<TextView>(ViewIds.amountText).setTextColor(resources.getColor(R.color.ez_green))
                    } else if (history.isCreditType) {
                        findViewById<TextView>(ViewIds.amountText).text = "-${history.amount}"
                        findViewById<TextView>(ViewIds.amountText).setTextColor(resources.getColor(R.color.ez_red))
                    }

                    setOnClickListener {
                        listener?.onHistoryTransactionClick(item)
                    }
                }
            }
        }

    }

}
