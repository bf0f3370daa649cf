/*
 * Shows a numbered list of strings in row_promo_code_detail rows, one per item. onBindViewHolder
 * stores the row index in the shared position field. bind then raises it by one and shows it as
 * the row number, so the counter only holds between those two calls.
 */
package adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.R

@SuppressLint("NotifyDataSetChanged")
class PromoCodeDetailAdapter : RecyclerView.Adapter<PromoCodeDetailAdapter.PromoCodeDetailViewHolder>() {
    private var items: ArrayList<String>? = null

    // Running number shown before each bound row
    var position = 0

    inner class PromoCodeDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: String?) {
            // The counter is incremented before display, so the first bind shows "1. ". It is
            // set to the item index in onBindViewHolder before each bind.
            ++this@PromoCodeDetailAdapter.position
            itemView.findViewById<TextView>(R.id.numberText).text = "${this@PromoCodeDetailAdapter.position}. "
            itemView.findViewById<TextView>(R.id.detailText).text = item
        }
    }

    fun getItem(position: Int): String? {
        // Throws for an index outside the list; a null list gives null.
        return if (items == null) null else items!![position]
    }

    fun setItems(items: ArrayList<String>?) {
        this.items = items
        // Replaces the list and redraws all rows; null shows an empty list.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if (items == null) 0 else items!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromoCodeDetailViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_promo_code_detail, parent, false)
        return PromoCodeDetailViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: PromoCodeDetailViewHolder, position: Int) {
        // Must come before bind: index 2 is stored here, bind raises it to 3, and the row shows
        // "3. ".
        this.position = position
        holder.bind(getItem(position))
    }
}
