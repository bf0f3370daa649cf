/*
 * Shows location search results as RecyclerView rows, taking each row's title, subtitle and place
 * id from three parallel lists at the same position. onBindViewHolder reads all three at the bound
 * position and hands them, with the current click listener, to the ViewHolder, which fills two
 * text views and makes a row tap report place id, title and address through
 * OnLocationClickListener.
 */
package search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import com.telvilor.main.R
import logging.Logger

/**
 * The lists are indexed together, so any position valid in titles must also be valid in subtitles
 * and placeIds, since getItemCount counts titles alone.
 */
class LocationAdapter(
    private var titles: ArrayList<String>?,
    private var subtitles: ArrayList<String>?,
    private var placeIds: ArrayList<String>?
) : RecyclerView.Adapter<LocationAdapter.ViewHolder>() {
    private var clickListener: OnLocationClickListener? = null

    fun setClickListener(onLocationClickListener: OnLocationClickListener) {
        this.clickListener = onLocationClickListener
    }

    /**
     * Returns null only when the titles list itself is null; a position outside the list throws
     * instead.
     */
    fun getTitle(position: Int): String? {
        return this.titles?.let { it[position] }
    }

    private fun getSubtitle(position: Int): String? {
        return this.subtitles?.let { it[position] }
    }

    fun getPlaceId(position: Int): String? {
        return this.placeIds?.let { it[position] }
    }

    override fun getItemCount(): Int {
        return if (this.titles == null) 0 else this.titles?.let { it.size }
            ?: 0
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(viewGroup.context).inflate(R.layout.row_search_location, viewGroup,
                false
            )
        )
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(this.getTitle(position), this.getSubtitle(position), this.getPlaceId(position), this.clickListener)
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(
            primaryText: String?,
            secondaryText: String?,
            placeId: String?,
            onLocationClickListener: OnLocationClickListener?
        ) {
            // toString on a null String? yields the text "null", so the row and the click callback
            // always get non-null strings even when a value is missing.
            val title = primaryText.toString()
            val address = secondaryText.toString()
            Logger.log("PrimaryText: $primaryText")
            itemView.findViewById<TextView>(ViewIds.textViewPrimary).text = title
            itemView.findViewById<TextView>(ViewIds.textViewSecondary).text = address
            itemView?.setOnClickListener { view ->
                onLocationClickListener?.onLocationClick(
                    placeId,
                    title,
                    address
                )
            }
        }
    }

    interface OnLocationClickListener {
        fun onLocationClick(placeId: String?, title: String, address: String)
    }
}
