/*
 * Shows recent searches as rows of names and reports the tapped row's RecentSearch through
 * OnRecentSearchClickListener. The list is held as given, getRecentSearches returns that same
 * reference, and a null list counts as zero rows. Each bind receives the item at its position and
 * whichever listener is current at that moment.
 */
package search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import app.outlet.RecentSearch
import com.telvilor.main.R

class RecentSearchAdapter : RecyclerView.Adapter<RecentSearchAdapter.ViewHolder>() {
    private var recentSearches: ArrayList<RecentSearch>? = null
    private var clickListener: OnRecentSearchClickListener? = null

    fun getRecentSearches(): ArrayList<RecentSearch>? {
        return this.recentSearches
    }

    fun setRecentSearches(recentSearches: ArrayList<RecentSearch>?) {
        this.recentSearches = recentSearches
    }

    /**
     * Refreshes all rows because each row's click handler captures the listener during bind;
     * without the refresh, visible rows keep the listener they were bound with.
     */
    fun setClickListener(onRecentSearchClickListener: OnRecentSearchClickListener?) {
        this.clickListener = onRecentSearchClickListener
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return this.recentSearches?.let { it?.size } ?: 0
    }

    /**
     * Null only when no list is set; a position outside the list throws.
     */
    fun getItem(position: Int): RecentSearch? {
        return this.recentSearches?.let { it[position] }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.row_recent_search, null)
        )
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(this.getItem(position), this.clickListener)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(
            recentSearch: RecentSearch?,
            onRecentSearchClickListener: OnRecentSearchClickListener?
        ) {
            itemView.findViewById<TextView>(ViewIds.textViewSearchText).text = recentSearch?.name
            itemView.setOnClickListener { view ->
                onRecentSearchClickListener?.onRecentSearchClick(recentSearch)
            }
        }
    }

    interface OnRecentSearchClickListener {
        fun onRecentSearchClick(recentSearch: RecentSearch?)
    }
}
