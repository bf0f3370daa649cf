/*
 * Lists denomination amounts as tappable rows, each showing the value split around a dot into a
 * leading part and a three-digit tail. setItems replaces the list and refreshes the rows. Each
 * bind formats one item and wires the row layout's click to the listener. The adapter holds no
 * selection, so any chosen amount is tracked by whoever owns the listener.
 */
package com.telvilor.main.branelia.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import app.payment.model2.DenomItem
import com.telvilor.main.R

class DenomAdapter : RecyclerView.Adapter<DenomAdapter.DenomViewHolder>() {

    /**
     * Null before setItems; getItemCount treats that as zero rows.
     */
    private var items: ArrayList<DenomItem>? = null
    private var listener: OnDenomClickListener? = null

    /**
     * Public and unchecked on position: an index outside 0 until getItemCount throws, and with no
     * list it returns null.
     */
    fun getItem(position: Int): DenomItem? {
        return if (items == null) null else items!![position]
    }

    fun setItems(items: ArrayList<DenomItem>?) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setListener(listener: OnDenomClickListener) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: DenomViewHolder, position: Int) {
        holder.bind(getItem(position), listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DenomViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_branelia_denom_money, parent, false)
        return DenomViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (items == null) 0 else items!!.size
    }

    interface OnDenomClickListener {
        fun onDenomClick(item: DenomItem)
    }

    class DenomViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: DenomItem?, listener: OnDenomClickListener?) {
            itemView.run {
                item?.let { currency ->
                    val denomValue: String = currency.denomValue?.toLong().toString()
                    // Split the value into its leading digits and its last three digits
                    var leadingDigits = ""
                    var lastThreeDigits = denomValue
                    // All digits before the last three fill the main text. 50000 gives "50" and ".000",
                    // and 100000 gives "100" and ".000". A 3-digit value leaves the main text empty,
                    // and below 3 digits the whole value follows the dot, e.g. ".10".
                    if (denomValue.length > 2) {
                        lastThreeDigits = denomValue.substring(denomValue.length - 3)
                        leadingDigits = denomValue.substring(0, denomValue.length - 3)
                    }
                    findViewById<TextView>(ViewIds.denomMainText).text = leadingDigits
                    // The dot is always added in front of the tail, so a value of 1500 shows 1 in
                    // the main text and .500 after it.
                    findViewById<TextView>(ViewIds.denomFractionText).text = ".$lastThreeDigits"

                    // Only the denomLayout child takes clicks here, not the whole itemView, and
                    // the bound item is passed to the listener unchanged.
                    findViewById<RelativeLayout>(ViewIds.denomLayout).setOnClickListener {
                        listener?.onDenomClick(item)
                    }
                }
            }
        }

    }

}
