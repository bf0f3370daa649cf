/*
 * Lists RecentSearchItem entries with RecentSearchRowBinding rows. Tapping a row reports it as
 * selected, and tapping its delete image reports it as removed, both through one
 * OnRecentSearchListener. The adapter never edits its own list, so a removal shows only after
 * setItems is called again.
 */
package app.search.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.search2.RecentSearchItem
import app.databinding.RecentSearchRowBinding
import app.util.Logger

class RecentSearchAdapter : RecyclerView.Adapter<RecentSearchAdapter.RecentSearchViewHolder>() {

    interface OnRecentSearchListener {

        fun onSearchSelected(recentSearch: RecentSearchItem)
        fun onSearchRemoved(recentSearch: RecentSearchItem)
    }

    /**
     * Starts empty, so no rows show before setItems.
     */
    private var items: List<RecentSearchItem> = ArrayList()
    private var listener: OnRecentSearchListener? = null

    fun getItem(position: Int): RecentSearchItem {
        return items[position]
    }

    fun setListener(listener: OnRecentSearchListener) {
        this.listener = listener
    }

    fun setItems(items: List<RecentSearchItem>) {
        // Keeps the given list reference and redraws every row.
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): RecentSearchViewHolder {
        return RecentSearchViewHolder(RecentSearchRowBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
    }

    override fun onBindViewHolder(holder: RecentSearchViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Declared inner, so the click lambdas read the adapter's listener field when tapped. A
     * setListener call after binding therefore also applies to rows already shown.
     */
    inner class RecentSearchViewHolder(private val binding: RecentSearchRowBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(recentSearch: RecentSearchItem) {
            // Logs on every bind, so scrolling logs a row's name again each time it is rebound.
            Logger.log(recentSearch.name.toString())
            binding.textViewName.text = recentSearch.name

            binding.root.setOnClickListener {
                listener?.onSearchSelected(recentSearch)
            }

            // Only reports the removal to the listener, and the row stays visible until new items
            // are set.
            binding.imageViewDelete.setOnClickListener {
                listener?.onSearchRemoved(recentSearch)
            }
        }
    }
}
