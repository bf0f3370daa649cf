/*
 * Shows a growing list of promo details in a RecyclerView, one header image per row, and passes
 * row taps to an optional listener. Items only accumulate through addEVouchers. Each add and each
 * listener change triggers a full rebind with notifyDataSetChanged. onBindViewHolder hands the
 * current listener to the holder, so rows bound after setClickListener pick up the new one.
 */
package com.telvilor.main.dranoto.adapter

import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import com.telvilor.main.R
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import com.telvilor.main.util.ScaleImageView
import com.squareup.picasso.Picasso

class DranoToSearchAdapter : RecyclerView.Adapter<DranoToSearchAdapter.DranoToSearchViewHolder>() {

    /**
     * Stays null until the first addEVouchers call, and getItemCount reports 0 until then.
     */
    private var evouchers: ArrayList<DranoToPromoDetail>? = null

    private var clickListener: OnDranoToClickListener? = null

    interface OnDranoToClickListener {
        fun onDranoToClick(dranoTo: DranoToPromoDetail?)
    }

    inner class DranoToSearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * An empty or null headerUrl loads a null Uri, so Picasso shows the stub placeholder and
         * makes no request.
         */
        fun bind(dranoTo: DranoToPromoDetail?, listener: OnDranoToClickListener?) {
            // Header
            Picasso.get()
                
                .load(if (TextUtils.isEmpty(dranoTo?.headerUrl)) null else Uri.parse(dranoTo?.headerUrl))
                .placeholder(R.drawable.stub)
                .error(R.drawable.stub)
                .into(itemView.findViewById<ScaleImageView>(ViewIds.headerImage))

            // The handler captures the listener given at bind time, so existing rows only see a
            // new listener after setClickListener's rebind.
            itemView.setOnClickListener { view -> onRowClicked(listener, dranoTo, view) }
        }

        private fun onRowClicked(listener: OnDranoToClickListener?, dranoTo: DranoToPromoDetail?, view: View) = listener?.onDranoToClick(dranoTo)
    }

    /**
     * Appends rather than replaces, so successive pages concatenate, and duplicate entries are
     * kept as given.
     */
    fun addEVouchers(evouchers: ArrayList<DranoToPromoDetail>) {
        if (this.evouchers == null) {
            this.evouchers = ArrayList()
        }

        this.evouchers?.addAll(evouchers)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: DranoToSearchViewHolder, position: Int) = holder.bind(getDranoToAt(position), clickListener)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = DranoToSearchViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_last_dranoto_search, null))

    fun setClickListener(listener: OnDranoToClickListener?)  {
        this.clickListener = listener
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = evouchers?.size ?: 0

    /**
     * Returns null only while nothing has been added, and throws IndexOutOfBoundsException for a
     * position outside the list.
     */
    fun getDranoToAt(position: Int): DranoToPromoDetail? = evouchers?.get (position)
}
