/*
 * Shows promo items as direct-discount rows, each with the item's description and its amount
 * formatted by formatRupiah behind a leading minus sign. setItems swaps the list and redraws every
 * row, and binding reads each item by position through getItem.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telvilor.main.R

import app.di3.ViewIds

import app.promo.PromoItem

import app.util.formatRupiah

class PromoDirectAdapter : RecyclerView.Adapter<PromoDirectAdapter.PromoDirectViewHolder>() {

    private var items : ArrayList<PromoItem>? = null

    fun getItem(position: Int): PromoItem? {
        return items?.get(position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PromoDirectViewHolder {
        // With a null root, the row root's own layout_ attributes are not applied, and
        // RecyclerView gives the row its default layout params.
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.row_selected_promo_direct,
            null
        )
        return PromoDirectViewHolder(view)
    }

    override fun onBindViewHolder(holder: PromoDirectViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    fun setItems(items: ArrayList<PromoItem>?) {
        this.items = items
        // Rebinds all visible rows and recounts them, since no finer change information is
        // tracked.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    inner class PromoDirectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: PromoItem?) {
            itemView.findViewById<TextView>(ViewIds.directPromoDescription).text = item?.promoDesc
            itemView.findViewById<TextView>(ViewIds.directPromoAmount).text = "- ${item?.amount?.formatRupiah()}"
        }
    }

}
