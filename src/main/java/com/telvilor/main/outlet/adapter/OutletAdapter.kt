/*
 * Shows outlets as cards with a logo and a name. Callers can replace the list with setOutlets or
 * append to it with addOutlets. Each bind fills one row, and a card tap gives the listener the
 * outlet together with that row's own logo and name views. The view holder is inner, so it reads
 * the adapter's listener when a tap happens rather than when the row is bound.
 */
package com.telvilor.main.outlet.adapter

import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.R
import app.di3.ViewIds
import outlet.model.Outlet
import com.telvilor.main.util.ScaleImageView
import com.squareup.picasso.Picasso

class OutletAdapter : RecyclerView.Adapter<OutletAdapter.OutletViewHolder>() {

    private var outlets: ArrayList<Outlet>? = null
    var listener: OutletClickListener? = null

    /**
     * On the first call an empty list is stored first so addAll has a target. Later calls append
     * to whatever list is stored, which after setOutlets is the caller's own list; e.g. adding 10
     * outlets to a stored list of 20 gives 30 rows.
     */
    fun addOutlets(outlets: ArrayList<Outlet>) {
        if (this.outlets == null)
            setOutlets(ArrayList())

        this.outlets?.addAll(outlets)
        notifyDataSetChanged()
    }

    /**
     * Returns null when no list is stored; an out-of-range position throws.
     */
    fun getOutlet(position: Int) = outlets?.get(position)

    override fun onBindViewHolder(holder: OutletViewHolder, position: Int) {
        holder.bind(getOutlet(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OutletViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_outlet, parent, false)

        return OutletViewHolder(view)
    }

    fun setOutlets(outlets: ArrayList<Outlet>?) {
        this.outlets = outlets
        notifyDataSetChanged()
    }

    override fun getItemCount() = outlets?.size ?: 0

    interface OutletClickListener {
        fun onOutletViewClick(outlet: Outlet, image: ImageView, name: TextView)
    }

    inner class OutletViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(outlet: Outlet?) {
            val view = itemView

            if (outlet != null) {
                val textViewName = view.findViewById<TextView>(ViewIds.textViewName)
                textViewName.text = outlet.name

                val imageViewLogo = view.findViewById<ScaleImageView>(ViewIds.squareImageView)
                Picasso.get()
                        .load(if (TextUtils.isEmpty(outlet?.logoUrl)) null else Uri.parse(outlet?.logoUrl))
                        .error(R.drawable.loadingezee)
                        .placeholder(R.drawable.loadingezee)
                        .fit()
                        .into(imageViewLogo)

                // The whole row view is passed along, not the card, so the logo and name can be
                // looked up inside it on tap.
                view.findViewById<CardView>(ViewIds.cardViewOutlet).setOnClickListener { v -> onOutletClick(this@OutletAdapter, outlet, view, v) }
            }
        }

        private fun onOutletClick(adapter: OutletAdapter, outlet: Outlet, rowView: View, view: View) {
            // The listener is read when the tap happens, so one set after binding still gets
            // clicks; with none set the tap is ignored.
            val listener = adapter.listener
            if (listener != null) {
                val imageViewLogo = rowView.findViewById<ScaleImageView>(ViewIds.squareImageView)
                val textViewName = rowView.findViewById<TextView>(ViewIds.textViewName)

                listener.onOutletViewClick(outlet, imageViewLogo, textViewName)
            }
        }
    }
}
