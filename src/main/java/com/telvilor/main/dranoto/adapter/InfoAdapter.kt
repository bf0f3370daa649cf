/*
 * Shows a numbered list of strings with the row_info_dranoto layout; setItems replaces the list
 * and redraws every row.
 */
package com.telvilor.main.dranoto.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import com.telvilor.main.R

class InfoAdapter : RecyclerView.Adapter<InfoAdapter.InfoViewHolder>() {

    /**
     * Null until setItems, which gives zero rows.
     */
    private var items : ArrayList<String>? = null

    override fun onBindViewHolder(holder: InfoViewHolder, position: Int) {
        holder.bindText(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfoViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_info_dranoto, parent, false)
        return InfoViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items?.size?:0
    }

    /**
     * Returns null when no list is set, and throws for a position outside the list.
     */
    fun getItem(position: Int): String? {
        return items?.get(position)
    }

    fun setItems(items: ArrayList<String>?) {
        this.items = items
        notifyDataSetChanged()
    }

    class InfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindText(item: String?) {
            with (itemView) {
                // Numbers from one: position 0 shows "1.".
                findViewById<TextView>(ViewIds.indexText).text = "${position + 1}."
                findViewById<TextView>(ViewIds.infoText).text = item
            }
        }
    }
}
