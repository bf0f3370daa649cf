/*
 * Lists related vouchers inside an expanded DranoToForYouAdapter row, showing each name as HTML,
 * its cash price and its point price. showImage and suffix are fixed for each adapter instance.
 * When showImage is true the point icon is shown with the bare price; otherwise the icon is hidden
 * and suffix follows the price. Tapping a row passes its item to the listener lambda, which does
 * nothing until setListener is called.
 */
package com.telvilor.main.dranoto.adapter

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import com.telvilor.main.R
import com.telvilor.main.dranoto.model.OtherDranotoForYou

class OtherDranotoAdapter(
    private val showImage: Boolean,
    private val suffix: String?
) : RecyclerView.Adapter<OtherDranotoAdapter.OtherDranotoViewHolder>() {
    private var otherDranotoList: ArrayList<OtherDranotoForYou>? = null
    private var listener: (OtherDranotoForYou) -> Unit = {}

    fun getItem(position: Int): OtherDranotoForYou? {
        return otherDranotoList?.get(position)
    }

    override fun onBindViewHolder(holder: OtherDranotoViewHolder, position: Int) {
        val you = getItem(position)
        // The current listener is captured on each bind, so a later setListener reaches only rows
        // bound after it.
        holder.bind(you, listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OtherDranotoViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_more_dranoto_for_you, parent, false)
        return OtherDranotoViewHolder(view)
    }

    /**
     * Stores the given list object itself and redraws every row; null empties the list.
     */
    fun setOtherDranotoList(otherDranotoList: ArrayList<OtherDranotoForYou>?) {
        this.otherDranotoList = otherDranotoList
        notifyDataSetChanged()
    }

    fun setListener(listener: (OtherDranotoForYou) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return otherDranotoList?.size ?: 0
    }

    inner class OtherDranotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(you: OtherDranotoForYou?, listener: (OtherDranotoForYou) -> Unit) {
            itemView.findViewById<TextView>(ViewIds.tvVoucherName).setText(
                Html.fromHtml(you?.mevoucherName), TextView.BufferType.SPANNABLE
            )
            itemView.findViewById<TextView>(ViewIds.tvCashPrice).text =
                you?.formatCashPrice()
            itemView.findViewById<ImageView>(ViewIds.ivPointIcon).visibility =
                if (showImage) View.VISIBLE else View.GONE
            // Example: with showImage false and suffix P, the text is the formatted price, a
            // space, then P.
            itemView.findViewById<TextView>(ViewIds.tvPointPrice).text =
                if (showImage) you?.formatPointPrice() else "${you?.formatPointPrice()} $suffix"
            itemView.setOnClickListener { view -> handleItemClick(you, listener, view) }
        }

        private fun handleItemClick(
            you: OtherDranotoForYou?,
            listener: (OtherDranotoForYou) -> Unit,
            view: View
        ) {
            // A null item makes the row tap do nothing.
            if (you != null) {
                listener(you)
            }
        }
    }

}
