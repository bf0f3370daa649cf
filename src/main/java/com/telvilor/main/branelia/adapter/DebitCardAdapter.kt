/*
 * Shows a list of bank cards as rows with a bank name, a card number and a check image that marks
 * the one card held as selected. The adapter keeps the selected card, and each row reads it back
 * during bind, comparing it with equals. Clicks pass the adapter itself to the listener, so the
 * listener can call setSelected and then refresh. setSelected by itself redraws no row.
 */
package com.telvilor.main.branelia.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import app.payment.model2.BankCard
import com.telvilor.main.R
import logging.Logger

class DebitCardAdapter : RecyclerView.Adapter<DebitCardAdapter.DebitCardViewHolder>() {

    /**
     * Null until setItems is called; getItemCount then reports zero, so no row is bound.
     */
    private var items: ArrayList<BankCard>? = null
    private var listener: OnDebitCardClickListener? = null
    private var selected: BankCard? = null

    private fun getItem(position: Int): BankCard? {
        return if (items == null) null else items!![position]
    }

    private fun updateItems(items: ArrayList<BankCard>?) {
        this.items = items
        notifyDataSetChanged()
        // Logs the selected card's number; with no selection the logged text ends in null.
        Logger.log("SelectedDebitCard" + selected?.credentialNumber)
    }

    fun setSelected(selected: BankCard?) {
        this.selected = selected
    }

    fun getSelected(): BankCard? {
        return selected
    }

    fun setItems(items: ArrayList<BankCard>?) {
        updateItems(items)
        notifyDataSetChanged()
    }

    fun setListener(listener: OnDebitCardClickListener) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: DebitCardViewHolder, position: Int) {
        holder.bind(getItem(position), this, listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DebitCardViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_debit_card_bca_one_click, parent, false)
        return DebitCardViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (items == null) 0 else items!!.size
    }

    interface OnDebitCardClickListener {
        fun onItemClick(item: BankCard, adapter: DebitCardAdapter)
    }

    class DebitCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * item is null only when items is null, and then there are no rows, so the let block runs
         * for every row that gets bound.
         */
        fun bind(item: BankCard?, adapter: DebitCardAdapter, listener: OnDebitCardClickListener?) {
            itemView.run {
                // The check image is set on both branches so a recycled row never keeps the
                // previous card's mark.
                item?.let { debitCard ->
                    if (adapter.getSelected() == debitCard) {
                        findViewById<ImageView>(ViewIds.checkImage).setImageResource(R.drawable.ic_branelia_asset_check)
                    }
                    else {
                        findViewById<ImageView>(ViewIds.checkImage).setImageResource(R.drawable.ic_branelia_asset_uncheck)
                    }
                    findViewById<TextView>(ViewIds.bankNameText).text = debitCard.bankName
                    findViewById<TextView>(ViewIds.credentialNumberText).text = debitCard.credentialNumber

                    setOnClickListener {
                        listener?.onItemClick(debitCard, adapter)
                    }
                }
            }
        }

    }

}
