/*
 * Lists program names as plain text rows; the list is fixed when the adapter is built and has no
 * setter, and a null list shows no rows.
 */
package com.telvilor.main.outlet.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.R
import app.di3.ViewIds

class ProgramAdapter(private val items: ArrayList<String>?) : RecyclerView.Adapter<ProgramAdapter.ProgramViewHolder>() {

    /**
     * Returns null for a null list; a position outside the list throws.
     */
    fun getItem(position: Int) = items?.get(position)

    override fun onBindViewHolder(holder: ProgramViewHolder, position: Int) {
        holder.setName(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProgramViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_program, parent, false) as View
        return ProgramViewHolder(view)
    }

    override fun getItemCount() = items?.size ?: 0

    class ProgramViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun setName(name: String?) {
            // A null name clears the text, so a recycled row shows nothing left over from before.
            itemView.findViewById<TextView>(ViewIds.textViewProgramName).text = name
        }
    }
}
