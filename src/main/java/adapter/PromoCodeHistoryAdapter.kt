/*
 * Shows a plain list of strings, one per row_promo_code_history row, with no click handling.
 * setItems swaps in a new list and redraws all rows, and a null list shows nothing.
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
class PromoCodeHistoryAdapter : RecyclerView.Adapter<PromoCodeHistoryAdapter.PromoCodeHistoryViewHolder>() {
    private var items: ArrayList<String>? = null

    inner class PromoCodeHistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: String?) {
            itemView.findViewById<TextView>(R.id.promoCodeText).text = item
        }
    }

    fun getItem(position: Int): String? {
        // Throws for a position outside the list; returns null for every position while the list
        // is null.
        return if (items == null) null else items!![position]
    }

    fun setItems(items: ArrayList<String>?) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows, so no row is ever bound for it.
        return if (items == null) 0 else items!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromoCodeHistoryViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_promo_code_history, parent, false)
        return PromoCodeHistoryViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: PromoCodeHistoryViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
