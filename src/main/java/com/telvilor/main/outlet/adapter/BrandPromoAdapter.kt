/*
 * Shows promo rows for outlet items in a RecyclerView. setItems stores a list and triggers a full
 * rebind, each row is inflated from row_brand_promo, and onBindViewHolder hands the item at that
 * position and the current listener to the view holder. The holder fills a header image, an
 * HTML-rendered name and the point or cash price lines from the item's dranoto, and sends a card
 * tap to the listener's onDetailsClick. Because rows are recycled, every bind sets each of these
 * views, either from the item or back to a blank state.
 */
package com.telvilor.main.outlet.adapter

import android.net.Uri
import android.text.Html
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
import outlet.model.OutletItem
import outlet.model.Voucher
import com.squareup.picasso.Picasso

class BrandPromoAdapter : RecyclerView.Adapter<BrandPromoAdapter.BrandPromoViewHolder>() {

    private var items: ArrayList<OutletItem>? = null
    private var listener: OnBrandPromoClickListener? = null

    /**
     * Returns null when no list has been set; a position outside the list throws from
     * ArrayList.get.
     */
    fun getItem(position: Int) = items?.get(position)

    override fun onBindViewHolder(holder: BrandPromoViewHolder, position: Int) {
        // The listener is passed in at bind time, so a listener given to setListener reaches only
        // rows that are bound after that call.
        holder.bind(getItem(position), listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrandPromoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_brand_promo, parent, false) as View
        val holder = BrandPromoViewHolder(view)

        return holder
    }

    fun setListener(listener: OnBrandPromoClickListener?) {
        this.listener = listener
    }

    fun setItems(items: ArrayList<OutletItem>?) {
        // The list is kept by reference, not copied, so the caller's later changes to it show only
        // after another notify call.
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items?.size ?: 0

    class BrandPromoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private fun onPromoClick(listener: OnBrandPromoClickListener?, item: OutletItem, view: View) {
            listener?.onDetailsClick(item.dranoto)
        }

        fun bind(item: OutletItem?, listener: OnBrandPromoClickListener?) {
            val view = itemView

            // Null items and items that are not e-vouchers are skipped, and their row's views are
            // cleared so they show no previous item's data.
            if (item != null && item.isDranoto) {
                val dranoto = item.dranoto
                // An empty or null headerUrl loads a null Uri, so no image is fetched and the
                // placeholder stays; a failed load shows the same drawable.
                Picasso.get()
                        .load(if (TextUtils.isEmpty(dranoto?.headerUrl)) null else Uri.parse(dranoto?.headerUrl))
                        .placeholder(R.drawable.placeholder_dranoto_promo)
                        .error(R.drawable.placeholder_dranoto_promo)
                        .fit()
                        .into(view.findViewById<ImageView>(ViewIds.imageViewHeader))


                val textViewTitle = view.findViewById<TextView>(ViewIds.textViewName) //set title
                // displayName is parsed as HTML so its markup renders as styled spans; a null name
                // gives empty text.
                textViewTitle.setText(Html.fromHtml(dranoto?.displayName ?: ""), TextView.BufferType.SPANNABLE)

                if (dranoto?.isRedeemPayment == true) {
                    view.findViewById<TextView>(ViewIds.textViewPointPrice).visibility = View.VISIBLE

                    if (dranoto != null) {
                        view.findViewById<ImageView>(ViewIds.imageViewEzeePoint).visibility = if (dranoto.isEzeePoint) View.VISIBLE else View.GONE
                        // With isEzeePoint the point icon is shown beside the bare price text;
                        // otherwise the program name is appended, e.g. pointPriceText 500 and
                        // programName Gold give "500 Gold".
                        view.findViewById<TextView>(ViewIds.textViewPointPrice).text = if (dranoto.isEzeePoint) dranoto.pointPriceText else "${dranoto.pointPriceText} ${dranoto.programName}"
                    }
                } else {
                    view.findViewById<TextView>(ViewIds.textViewPointPrice).visibility = View.GONE
                    view.findViewById<ImageView>(ViewIds.imageViewEzeePoint).visibility = View.GONE
                }

                if (dranoto?.isCashPayment == true) {
                    view.findViewById<TextView>(ViewIds.textViewCashPrice).visibility = View.VISIBLE
                    // The cash line is shown only for cash payment and hidden otherwise, so a
                    // recycled row never keeps an old price visible.
                    view.findViewById<TextView>(ViewIds.textViewCashPrice).text = dranoto.cashPriceText
                } else
                    view.findViewById<TextView>(ViewIds.textViewCashPrice).visibility = View.GONE

                // The separator is only shown when both payment options are offered
                if (dranoto != null) {
                    view.findViewById<TextView>(ViewIds.textViewPriceSeparator).visibility = if (dranoto.isCashPayment && dranoto.isRedeemPayment) View.VISIBLE else View.GONE
                }

                // The lambda captures this bind's item, so a recycled row reports the item it
                // currently shows.
                view.findViewById<CardView>(ViewIds.cardViewPromo).setOnClickListener { v -> onPromoClick(listener, item, v) }
            } else {
                // Cancelling the pending load keeps an earlier request from filling this row's
                // header after the row has been reset.
                Picasso.get().cancelRequest(view.findViewById<ImageView>(ViewIds.imageViewHeader))
                view.findViewById<ImageView>(ViewIds.imageViewHeader).setImageResource(R.drawable.placeholder_dranoto_promo)
                view.findViewById<TextView>(ViewIds.textViewName).text = null
                view.findViewById<TextView>(ViewIds.textViewPointPrice).visibility = View.GONE
                view.findViewById<ImageView>(ViewIds.imageViewEzeePoint).visibility = View.GONE
                view.findViewById<TextView>(ViewIds.textViewCashPrice).visibility = View.GONE
                view.findViewById<TextView>(ViewIds.textViewPriceSeparator).visibility = View.GONE
                // With the click listener removed, a tap on a blank row does nothing.
                view.findViewById<CardView>(ViewIds.cardViewPromo).setOnClickListener(null)
            }
        }
    }

    interface OnBrandPromoClickListener {
        fun onDetailsClick(dranoto: Voucher?)
    }
}
