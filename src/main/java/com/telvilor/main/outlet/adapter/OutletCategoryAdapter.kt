/*
 * Shows a row of category icons with one selected position, which all holders share through the
 * adapter. A tap or selectCategoryById sets selectedPosition, tells the listener and rebinds every
 * row. On each rebind, a row picks its active or inactive icon and its selection indicator by
 * comparing its own position with the selected one.
 */
package com.telvilor.main.outlet.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.R
import app.di3.ViewIds
import outlet.model.Category
import logging.Logger

class OutletCategoryAdapter : RecyclerView.Adapter<OutletCategoryAdapter.OutletCategoryViewHolder>() {

    /**
     * Starts at 0, so the first category is shown as selected before any tap or id lookup.
     */
    private var selectedPosition: Int = 0
    private var categories: ArrayList<Category>? = null
    var listener: OutletCategorySelectListener? = null

    private fun getCategory(position: Int) = categories?.get(position)

    override fun onBindViewHolder(holder: OutletCategoryViewHolder, position: Int) {
        holder.bind(getCategory(position), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OutletCategoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_outlet_category, parent, false)
        return OutletCategoryViewHolder(view)
    }

    /**
     * Scans positions in order and stops at the first matching id, e.g. with ids 3, 7, 9 an id of
     * 7 selects and returns 1. With no match, or an empty or null list, nothing changes, no
     * listener is called and 0 is returned.
     */
    fun selectCategoryById(id: Long): Int {
        for (i in 0..(categories?.size ?: 0) - 1) {
            // The category id is converted to Long so it can be compared with the Long argument.
            if (id == getCategory(i)?.id?.toLong()) {
                Logger.log("selected position: $i")
                selectedPosition = i

                getCategory(i)?.let { listener?.onCategorySelected(it) }
                notifyDataSetChanged()

                return i
            }
        }

        return 0
    }

    override fun getItemCount() = categories?.size ?: 0

    fun setCategories(categories: ArrayList<Category>?) {
        this.categories = categories
        notifyDataSetChanged()
    }

    inner class OutletCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private fun onCategoryClick(adapter: OutletCategoryAdapter, position: Int, category: Category, view: View) {
            adapter.selectedPosition = position
            adapter.listener?.onCategorySelected(category)

            // All rows are rebound because both the previously selected row and the new one must
            // switch their icon and indicator.
            adapter.notifyDataSetChanged()
        }

        fun bind(category: Category?, position: Int) {
            val view = itemView

            if (category != null) {
                if (position == selectedPosition) {
                    view.findViewById<ImageView>(ViewIds.imageViewCategoryIcon).setImageBitmap(category.activeIconBitmap)
                    view.findViewById<View>(ViewIds.viewSelectedIndicator).visibility = View.VISIBLE
                } else {
                    view.findViewById<ImageView>(ViewIds.imageViewCategoryIcon).setImageBitmap(category.inactiveIconBitmap)
                    // INVISIBLE rather than GONE keeps the indicator's space in the layout when
                    // the selection moves.
                    view.findViewById<View>(ViewIds.viewSelectedIndicator).visibility = View.INVISIBLE
                }

                // The position is captured at bind time; it stays current because every list or
                // selection change rebinds all rows.
                itemView.setOnClickListener { v -> onCategoryClick(this@OutletCategoryAdapter, position, category, v) }
            }
        }
    }

    interface OutletCategorySelectListener {
        fun onCategorySelected(category: Category)
    }
}
