/*
 * Shows a store's opening hours, one row_store_hour row per StoreHours entry, with the day and the
 * opening range. The list is fixed at construction, and with no setter, other hours need a new
 * adapter.
 */
package com.telvilor.main.outlet.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.R
import app.di3.ViewIds
import outlet.model.StoreHours

class StoreHourAdapter(private var hours: ArrayList<StoreHours>?) : RecyclerView.Adapter<StoreHourAdapter.StoreHourViewHolder>() {

    /**
     * Returns null when the adapter was built without a list; a position outside the list throws.
     */
    fun getHour(position: Int) = hours?.get(position)

    override fun onBindViewHolder(holder: StoreHourViewHolder, position: Int) {
        holder.bind(getHour(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreHourViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_store_hour, parent, false)
        return StoreHourViewHolder(view)
    }

    override fun getItemCount() = hours?.size ?: 0

    class StoreHourViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(storeHour: StoreHours?) {
            with(itemView) {
                storeHour?.apply {
                    findViewById<TextView>(ViewIds.dayText).text = this.day
                    // Joins the opening and closing values with a spaced dash, so "08:00" and
                    // "17:00" give "08:00 - 17:00".
                    findViewById<TextView>(ViewIds.hoursText).text = this.from + " - " + this.to
                }
            }
        }
    }

}
