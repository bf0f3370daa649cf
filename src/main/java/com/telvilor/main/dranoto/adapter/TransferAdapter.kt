/*
 * RecyclerView adapter that lists DranoTo vouchers as single-line rows, each titled with a name
 * and a quantity. groupVouchers uses TransferGroupingSource to count vouchers per mevoucherId. It
 * then appends one row per id, in order of first appearance, holding the first voucher with that
 * id and the count as its quantity. setVouchers replaces the list outright, and getItemCount
 * treats an unset list as empty.
 */
package com.telvilor.main.dranoto.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.R
import com.telvilor.main.dranoto.model.DranoTo
import app.di3.ViewIds

class TransferAdapter : RecyclerView.Adapter<TransferAdapter.TransferViewHolder>() {

    private var vouchers: ArrayList<DranoTo>? = null
    private var listener: TransferCallback? = null
    
    interface TransferCallback

    fun setVouchers(vouchers: ArrayList<DranoTo>?) {
        this.vouchers = vouchers
        notifyDataSetChanged()
    }

    /**
     * Groups the same way as DranoToDetailAdapter.groupVouchers. For example, ids 2, 2, 9 add the
     * first id-2 voucher with quantity 2 and the id-9 voucher with quantity 1, after any rows
     * already present.
     */
    fun groupVouchers(items: ArrayList<DranoTo>?) {
        if (vouchers == null) setVouchers(ArrayList())
        val counter: Map<Long, Int>? = items?.let { TransferGroupingSource(it).eachCount() }
        val ids: ArrayList<Long>? = counter?.let { ArrayList(it.keys) }
        val ranks: ArrayList<Int>? = counter?.let { ArrayList(it.values) }
        ids?.let { idList ->
            for (i in 1..idList.size) {
                // only the first voucher of each id is added, carrying the group size as its quantity
                for (voucher in items!!) {
                    if (voucher.mevoucherId == idList[i - 1]) {
                        val rank: Int = ranks?.get(i - 1) ?: 0
                        // Overwrites quantity on the caller's voucher object as well.
                        voucher.quantity = rank
                        vouchers?.add(voucher)
                        break
                    }
                }
            }
        }
        notifyDataSetChanged()
    }

    fun getVoucher(index: Int) = vouchers?.get(index)

    override fun onBindViewHolder(holder: TransferViewHolder, position: Int) {
        holder.bind(getVoucher(position), listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TransferViewHolder {
        return TransferViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.row_list_dranoto_transfer, null))
    }

    override fun getItemCount() = vouchers?.size ?: 0

    inner class TransferViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(voucher: DranoTo?, callback: TransferCallback?) {
            // Renders, for example, "Gift (3 dranoTo)". A null voucher or quantity prints as
            // "null".
            itemView.findViewById<TextView>(ViewIds.transferTitle).text = "${voucher?.mevoucherName} (${(voucher?.quantity)} dranoTo)"
        }
    }
}
