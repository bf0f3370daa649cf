/*
 * RecyclerView adapter that shows DranoTo vouchers in row_dranoto_detail rows and passes row taps
 * to a DetailClickListener. The list is set directly with setVouchers or built by groupVouchers,
 * which turns vouchers that share a mevoucherId into one row whose quantity is the group size.
 * Each bind loads the header image with Picasso, falling back to a stub drawable, and fills in the
 * name, outlet, dates and quantity.
 */
package com.telvilor.main.dranoto.adapter

import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.R
import com.telvilor.main.dranoto.model.DranoTo
import com.squareup.picasso.Picasso
import app.di3.ViewIds

class DranoToDetailAdapter : RecyclerView.Adapter<DranoToDetailAdapter.DetailViewHolder>() {

    private var vouchers: ArrayList<DranoTo>? = null
    private var listener: DetailClickListener? = null

    fun setVouchers(vouchers: ArrayList<DranoTo>?) {
        this.vouchers = vouchers
        notifyDataSetChanged()
    }

    fun setOnVoucherClickListener(listener: DetailClickListener?) {
        this.listener = listener
    }

    fun getVoucher(index: Int): DranoTo? {
        return vouchers?.get(index)
    }

    /**
     * Appends to the current list rather than replacing it, so a second call adds the groups
     * again. Example: items with ids 5, 7, 5, 5 count to {5=3, 7=1}, so the first id-5 voucher is
     * added with quantity 3, then the id-7 voucher with quantity 1.
     */
    fun groupVouchers(items: ArrayList<DranoTo>?) {
        if (vouchers == null) setVouchers(ArrayList())

        // eachCount keeps keys in order of first appearance, so ids and ranks line up by index and
        // rows follow input order. A null items leaves the list unchanged.
        val counter: Map<Long, Int>? = items?.let { VoucherGroupingSource(it).eachCount() }
        val ids: ArrayList<Long>? = counter?.let { ArrayList(it.keys) }
        val ranks: ArrayList<Int>? = counter?.let { ArrayList(it.values) }

        ids?.let { idList ->
            for (i in 1..idList.size) {
                // only the first voucher of each id is added, carrying the group size as its quantity
                for (voucher in items!!) {
                    if (voucher.mevoucherId == idList[i - 1]) {
                        val rank: Int = ranks?.get(i - 1) ?: 0
                        // Writes into the caller's object, so the voucher in items carries the new
                        // quantity too.
                        voucher.quantity = rank
                        vouchers?.add(voucher)
                        break
                    }
                }
            }
        }

        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: DetailViewHolder, position: Int) {
        holder.bind(getVoucher(position), listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailViewHolder {
        return LayoutInflater.from(parent.context).inflate(
                R.layout.row_dranoto_detail, parent, false).run {
            DetailViewHolder(this)
        }
    }

    override fun getItemCount(): Int = vouchers?.size ?: 0

    inner class DetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(voucher: DranoTo?, listener: DetailClickListener?) = with(itemView) {

            val url = voucher?.headerUrl
            // An empty or null url passes null, so Picasso shows the stub placeholder without
            // making a request.
            Picasso.get()
                .load(if (TextUtils.isEmpty(url)) null else Uri.parse(url))
                .error(R.drawable.stub)
                .placeholder(R.drawable.stub)
                .fit()
                .centerCrop()
                .into(findViewById<ImageView>(ViewIds.voucherImage))

            findViewById<TextView>(ViewIds.voucherName).text = voucher?.mevoucherName
            findViewById<TextView>(ViewIds.outletName).text = if (voucher?.outlet == null) "-" else voucher.outlet?.name
            findViewById<TextView>(ViewIds.voucherDate).text = voucher?.formatCreatedOrUsedDate()
            findViewById<TextView>(ViewIds.expiryDate).text = "Exp : " + voucher?.formatExpiredDate()
            // quantity is set only by groupVouchers, so rows filled through setVouchers show
            // whatever value the voucher already had.
            findViewById<TextView>(ViewIds.voucherQuantity).text = voucher?.quantity.toString()

            // Reset on every bind so a recycled row reports the voucher now bound to it.
            itemView.setOnClickListener { onItemClick(listener, voucher, it) }
        }

        private fun onItemClick(listener: DetailClickListener?, voucher: DranoTo?, view: View) {
            listener?.onVoucherClick(voucher)
        }
    }

    interface DetailClickListener {
        fun onVoucherClick(voucher: DranoTo?)
    }
}
