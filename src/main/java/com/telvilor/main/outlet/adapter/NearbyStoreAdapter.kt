/*
 * Lists stores in a RecyclerView from the list given to setItems. Each row is inflated from
 * row_nearby_store and shows the store's logo, name, address and distance text. A tap anywhere on
 * the row passes the store to the listener's onStoreSelected. The listener is handed to each row
 * as it is bound, so a row uses the listener that was set when it was last bound.
 */
package com.telvilor.main.outlet.adapter

import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.R
import app.di3.ViewIds
import outlet.model.Store
import com.squareup.picasso.Picasso

class NearbyStoreAdapter : RecyclerView.Adapter<NearbyStoreAdapter.NearbyStoreViewHolder>() {

    private var items: ArrayList<Store>? = null
    private var listener: NearbyStoreClickListener? = null

    /**
     * Returns null when no list has been set; an out-of-range position throws from ArrayList.get.
     */
    fun getItem(position: Int) = items?.get(position)

    override fun onBindViewHolder(holder: NearbyStoreViewHolder, position: Int) {
        holder.bind(getItem(position), listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NearbyStoreViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_nearby_store, parent, false) as View
        val holder = NearbyStoreViewHolder(view)

        return holder
    }

    fun setListener(listener: NearbyStoreClickListener?) {
        this.listener = listener
    }

    fun setItems(items: ArrayList<Store>?) {
        // The caller's list is stored by reference, and notifyDataSetChanged rebinds every visible
        // row.
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items?.size ?: 0

    class NearbyStoreViewHolder(mainView: View) : RecyclerView.ViewHolder(mainView) {

        private fun onItemClick(listener: NearbyStoreClickListener?, store: Store, view: View) {
            listener?.onStoreSelected(store)
        }

        fun bind(store: Store?, listener: NearbyStoreClickListener?) {
            val view = itemView

            // For a null store the row's views and click listener stay as they were after any
            // earlier bind.
            if (store != null) {
                // An empty logoUrl loads a null Uri, which leaves the loadingezee drawable in
                // place; the same drawable shows when loading fails.
                Picasso.get().load(if (TextUtils.isEmpty(store?.logoUrl)) null else Uri.parse(store?.logoUrl))
                        .placeholder(R.drawable.loadingezee)
                        .error(R.drawable.loadingezee)
                        .fit()
                        .into(view.findViewById<ImageView>(ViewIds.imageViewLogo))

                view.findViewById<TextView>(ViewIds.textViewName).text = store.name
                view.findViewById<TextView>(ViewIds.textViewAddress).text = store.address
                view.findViewById<TextView>(ViewIds.textViewDistance).text = store.distanceText

                // The click captures this store and the listener passed to this bind.
                view.setOnClickListener { v -> onItemClick(listener, store, v) }
            }
        }
    }

    interface NearbyStoreClickListener {
        fun onStoreSelected(store: Store)
    }
}
