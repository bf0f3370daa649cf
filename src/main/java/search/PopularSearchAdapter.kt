/*
 * Shows popular searches as a list of outlet names and reports the tapped row's Outlet through
 * OnPopularSearchClickListener. setPopularSearches stores the list, getItemCount and getItem read
 * it with a null list counted as empty, and onBindViewHolder passes each position's item and the
 * current listener to the ViewHolder.
 */
package search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import app.outlet.Outlet
import com.telvilor.main.R

class PopularSearchAdapter : RecyclerView.Adapter<PopularSearchAdapter.ViewHolder>() {
    private var popularSearches: ArrayList<Outlet>? = null
    private var clickListener: OnPopularSearchClickListener? = null

    fun setPopularSearches(outlets: ArrayList<Outlet>?) {
        this.popularSearches = outlets
    }

    /**
     * Setting the listener refreshes every row because each ViewHolder captures the listener at
     * bind time; without the refresh, rows bound earlier would keep the old one.
     */
    fun setClickListener(onPopularSearchClickListener: OnPopularSearchClickListener?) {
        this.clickListener = onPopularSearchClickListener
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return this.popularSearches?.let { it?.size } ?: 0
    }

    fun getItem(position: Int): Outlet? {
        return this.popularSearches?.let { it[position] }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(viewGroup.context)
                .inflate(R.layout.row_popular_search, null)
        )
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.bind(this.getItem(position), this.clickListener)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(outlet: Outlet?, onPopularSearchClickListener: OnPopularSearchClickListener?) {
            itemView.findViewById<TextView>(ViewIds.textViewSearchText).text = outlet?.name
            // The click hands over the same outlet that bind received, which may be null.
            itemView.setOnClickListener { view ->
                onPopularSearchClickListener?.onPopularSearchClick(
                    outlet
                )
            }
        }
    }

    interface OnPopularSearchClickListener {
        fun onPopularSearchClick(searchItem: Outlet?)
    }
}
