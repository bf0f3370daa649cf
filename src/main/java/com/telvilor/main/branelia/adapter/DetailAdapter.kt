/*
 * Lists bill lines, each with a product name, a quantity, a unit price and a line total in rupiah
 * format. setItems swaps the list and refreshes the rows. Each bind writes all four fields and
 * sends clicks, with the possibly null item, to the listener.
 */
package com.telvilor.main.branelia.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import com.telvilor.main.R
import payment3.BillDetail
import java.text.NumberFormat
import java.util.Locale

class DetailAdapter : RecyclerView.Adapter<DetailAdapter.DetailViewHolder>() {

    /**
     * Null until setItems is called; the item count is then zero.
     */
    private var items: ArrayList<BillDetail>? = null
    private var listener: OnDetailClickListener? = null

    /**
     * Returns null only when no list is set; positions past the end throw.
     */
    fun getItem(position: Int): BillDetail? {
        return if (items == null) null else items!![position]
    }

    fun setItems(items: ArrayList<BillDetail>?) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setListener(listener: OnDetailClickListener) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: DetailViewHolder, position: Int) {
        holder.bind(getItem(position), listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_detail, null)
        return DetailViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (items == null) 0 else items!!.size
    }

    interface OnDetailClickListener {
        fun onDetailClick(item: BillDetail?)
    }

    class DetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: BillDetail?, listener: OnDetailClickListener?) {
            itemView.run {
                findViewById<TextView>(ViewIds.productNameText).text = item?.productName
                findViewById<TextView>(ViewIds.qtyText).text = item?.qty.toString()
                // Locale.ITALY groups thousands with dots, so a unit price of 25000 shows as Rp
                // 25.000 and 1250000 as Rp 1.250.000.
                findViewById<TextView>(ViewIds.unitPriceText).text =
                        "Rp " + NumberFormat.getInstance(Locale.ITALY).format(item?.unitPrice)
                findViewById<TextView>(ViewIds.totalText).text =
                        "Rp " + NumberFormat.getInstance(Locale.ITALY).format(item?.total)

                // The click listener is reattached on every bind, so a recycled row always reports
                // the item it currently shows.
                setOnClickListener {
                    listener?.onDetailClick(item)
                }
            }
        }

    }

}
