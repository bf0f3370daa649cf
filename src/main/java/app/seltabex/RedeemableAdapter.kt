/*
 * Lists the features a gift can be redeemed toward. Each row shows the feature name and an icon
 * chosen from the feature's code flags. setItems replaces the list and redraws it, and
 * onBindViewHolder passes the item at each position and the current listener to the holder. A tap
 * on a row that has an item calls RedeemableClickListener with that non-null feature.
 */
package app.seltabex

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.R
import giftcard.data.Feature

class RedeemableAdapter : RecyclerView.Adapter<RedeemableAdapter.RedeemableViewHolder>() {
    /**
     * Null until setItems is called, and null means zero rows.
     */
    private var items: ArrayList<Feature>? = null
    private var listener: RedeemableClickListener? = null
    fun getItem(position: Int): Feature? {
        return if (items == null) null else items!![position]
    }

    override fun onBindViewHolder(holder: RedeemableViewHolder, position: Int) {
        holder.bind(getItem(position), listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RedeemableViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_redeemable_to, parent, false)
        return RedeemableViewHolder(view)
    }

    fun setItems(items: ArrayList<Feature>?) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * The listener is captured when a row is bound, so a change reaches only rows bound
     * afterwards.
     */
    fun setListener(listener: RedeemableClickListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return if (items == null) 0 else items!!.size
    }

    interface RedeemableClickListener {
        /**
         * Always receives a non-null feature, because rows bound to null never call it.
         */
        fun onRedeemableSelected(redeemable: Feature)
    }

    class RedeemableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(redeemable: Feature?, listener: RedeemableClickListener?) {
            val featureName = itemView.findViewById<TextView>(R.id.featureName)
            featureName.text = redeemable?.getFeatureName()

            // The flags are checked in this fixed order and the first true one wins. For example,
            // a feature with both isCode33113 and isCode33112 set gets ic_token_pln. A null item
            // makes every check false.
            if (redeemable?.isCode33111 == true) {
                val arrowImg = itemView.findViewById<android.widget.ImageView>(R.id.arrowImg)
                arrowImg.setImageDrawable(itemView.resources.getDrawable(R.drawable.ic_pulsa))
            } else if (redeemable?.isCode33113 == true) {
                val arrowImg = itemView.findViewById<android.widget.ImageView>(R.id.arrowImg)
                arrowImg.setImageDrawable(itemView.resources.getDrawable(R.drawable.ic_token_pln))
            } else if (redeemable?.isCode33112 == true) {
                val arrowImg = itemView.findViewById<android.widget.ImageView>(R.id.arrowImg)
                arrowImg.setImageDrawable(itemView.resources.getDrawable(R.drawable.dranoto))
            } else if (redeemable?.isCode33115 == true) {
                val arrowImg = itemView.findViewById<android.widget.ImageView>(R.id.arrowImg)
                arrowImg.setImageDrawable(itemView.resources.getDrawable(R.drawable.kai))
            } else if (redeemable?.isCode33116 == true) {
                val arrowImg = itemView.findViewById<android.widget.ImageView>(R.id.arrowImg)
                arrowImg.setImageDrawable(itemView.resources.getDrawable(R.drawable.voucher_game))
            } else {
                val arrowImg = itemView.findViewById<android.widget.ImageView>(R.id.arrowImg)
                arrowImg.setImageDrawable(null)
            }

            // Both null checks run at tap time on the values captured at bind.
            itemView.setOnClickListener { view: View? ->
                if (redeemable != null && listener != null) listener.onRedeemableSelected(
                    redeemable
                )
            }
        }
    }
}
