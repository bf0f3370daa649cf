/*
 * Lists stores from row_store with name and address and narrows them by a case-insensitive name
 * search. The full list and the displayed list are kept apart: setStores points both at the same
 * list, while search runs StoreFilter, which builds a new matching list from the full one and
 * swaps it in. Positions and the item count refer to the displayed list, and taps report the bound
 * Store through StoreListener.
 */
package com.telvilor.main.outlet.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.R
import app.di3.ViewIds
import outlet.model.Store

class StoreAdapter() : RecyclerView.Adapter<StoreAdapter.StoreViewHolder>() {

    private var stores: ArrayList<Store>? = null
    /**
     * The same object as stores after setStores, replaced by the filter's result list after a
     * search.
     */
    private var filteredStores: ArrayList<Store>? = null
    private var listener: StoreListener? = null

    private val filter = StoreFilter()

    private fun getFilteredStore(position: Int) = filteredStores?.get(position)

    /**
     * Filtering is asynchronous: performFiltering runs on a worker thread and publishResults on
     * the UI thread, so the displayed list has not changed yet when this returns.
     */
    fun search(s: String) = filter.filter(s)

    fun getStores() = stores

    override fun onBindViewHolder(holder: StoreViewHolder, position: Int) {
        holder.bind(getFilteredStore(position), listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_store, parent, false)
        return StoreViewHolder(view)
    }

    fun setListener(listener: StoreListener?) {
        this.listener = listener
    }

    override fun getItemCount() = filteredStores?.size ?: 0

    /**
     * Resets the display to the full list, dropping any active search result until search is
     * called again.
     */
    fun setStores(stores: ArrayList<Store>?) {
        this.stores = stores
        this.filteredStores = stores
        notifyDataSetChanged()
    }

    inner class StoreViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private fun onItemClicked(listener : StoreListener?, store : Store, view: View?) {
            listener?.onStoreClick(store)
        }

        fun bind(store: Store?, listener: StoreListener?) {
            with(itemView) {
                store?.apply {
                    findViewById<TextView>(ViewIds.storeName).text = this.name
                    findViewById<TextView>(ViewIds.storeAddress).text = this.address
                    findViewById<LinearLayout>(ViewIds.storeLayout).setOnClickListener { view -> onItemClicked(listener, store, view) }
                }
            }
        }
    }

    open interface StoreListener {
        fun onStoreClick(store: Store)
    }

    private inner class StoreFilter : Filter() {

        override fun performFiltering(constraint: CharSequence): Filter.FilterResults {
            // Kotlin's lowercase uses the invariant locale on both sides, so "mall" matches "Grand
            // Mall"; an empty query matches every store, including those with a null name.
            val constraintString = constraint.toString().lowercase()
            val filteredData = ArrayList<Store>()
            getStores()?.forEach { store ->
                val storeName = store.name?.lowercase() ?: ""
                var isEligible = storeName.contains(constraintString)
                if (isEligible) {
                    filteredData.add(store)
                }
            }
            val results = Filter.FilterResults()
            results.values = filteredData
            results.count = filteredData.size
            return results
        }

        override fun publishResults(constraint: CharSequence, results: Filter.FilterResults) {
            // A result that is not an ArrayList becomes null, which makes getItemCount return 0.
            filteredStores = results.values as? ArrayList<Store>
            notifyDataSetChanged()
        }

    }

}
