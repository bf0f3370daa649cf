/*
 * Lists plain strings in a RecyclerView, one text row each, from a list fixed at construction. A
 * null list gives zero rows, and each bound row shows the string at its position.
 */
package com.telvilor.main.branelia.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.telvilor.main.R
import app.di3.ViewIds

class WithdrawAdapter(private val items: ArrayList<String>?): androidx.recyclerview.widget.RecyclerView.Adapter<WithdrawAdapter.WithdrawViewHolder>() {

    /**
     * Returns null only when the whole list is null; position must be below getItemCount().
     */
    fun getItem(position: Int): String? {
        return if (items == null) null else items[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WithdrawViewHolder {
        val view: View = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_withdraw, parent, false)

        return WithdrawViewHolder(view)
    }

    override fun onBindViewHolder(holder: WithdrawViewHolder, position: Int) {
        holder.bindText(getItem(position))
    }

    override fun getItemCount(): Int {
        return if (items == null) 0 else items.size
    }


    class WithdrawViewHolder(itemView: View) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        /**
         * Each bind overwrites the text, so a reused holder keeps no stale text.
         */
        fun bindText(transaction: String?) {
            itemView.findViewById<TextView>(ViewIds.withdrawText).setText(transaction)
        }
    }

}
