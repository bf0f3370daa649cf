/*
 * Binds promo items into cashback rows, each showing a pair of icons chosen by promo type and an
 * HTML-rendered description, and reporting the item's tcbId to a listener when tapped. The list
 * and the listener are nullable fields set from outside. On each bind, the item is looked up by
 * position and passed to the holder together with the current listener. A null item, or one whose
 * type matches none of the three known types, has its card hidden.
 */
package adapter

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import com.telvilor.main.R

import app.di3.ViewIds

import app.promo.PromoItem

class PromoCashbackAdapter : RecyclerView.Adapter<PromoCashbackAdapter.CashbackViewHolder>() {

    /**
     * Callback for row taps. The id is the tapped item's tcbId, or null when the item or its tcbId
     * is null.
     */
    interface OnItemClickListener {
        fun onItemSelected(id: Int?)
    }

    private var items : ArrayList<PromoItem>? = null
    private var listener : OnItemClickListener? = null

    /**
     * Returns null while no list is set. An index outside the list throws from ArrayList.get.
     */
    fun getItem(position: Int): PromoItem? {
        return items?.get(position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CashbackViewHolder {
        // Passing parent with attachToRoot false applies the parent's layout params to the row
        // root and leaves attaching the row to RecyclerView.
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.row_selected_promo_cashback,
            parent,
            false,
        )
        return CashbackViewHolder(view)
    }

    override fun onBindViewHolder(holder: CashbackViewHolder, position: Int) {
        holder.bind(getItem(position), listener)
    }

    /**
     * Keeps the given list reference without notifying the adapter, so rows change only when
     * RecyclerView next recounts or binds.
     */
    fun setItems(items: ArrayList<PromoItem>?) {
        this.items = items
    }

    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    inner class CashbackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: PromoItem?, listener: OnItemClickListener?) {
            // Icons depend on the promo type; unknown types hide the card
            itemView.findViewById<CardView>(ViewIds.promoCard)?.visibility = View.VISIBLE
            // A recycled holder may still have its card GONE from an earlier unknown-type row,
            // which is why the card is made visible above. Null items take the else branch.
            when (item?.promoType) {
                PromoItem.PromoItemFactory.promoTypeA -> {
                    itemView.findViewById<ImageView>(ViewIds.promoIconFill)?.setImageDrawable(
                        itemView.resources.getDrawable(R.drawable.ic_ezeepoints_fill))
                    itemView.findViewById<ImageView>(ViewIds.promoIconNew)?.setImageDrawable(
                        itemView.resources.getDrawable(R.drawable.ic_ezeepoints_new))
                }

                PromoItem.PromoItemFactory.promoTypeB -> {
                    itemView.findViewById<ImageView>(ViewIds.promoIconFill)?.setImageDrawable(
                        itemView.resources.getDrawable(R.drawable.ic_branelia_fill))
                    itemView.findViewById<ImageView>(ViewIds.promoIconNew)?.setImageDrawable(
                        itemView.resources.getDrawable(R.drawable.ic_branelia_new))
                }

                PromoItem.PromoItemFactory.promoTypeC -> {
                    itemView.findViewById<ImageView>(ViewIds.promoIconFill)?.setImageDrawable(
                        itemView.resources.getDrawable(R.drawable.ic_dranoto_fill))
                    itemView.findViewById<ImageView>(ViewIds.promoIconNew)?.setImageDrawable(
                        itemView.resources.getDrawable(R.drawable.ic_dranoto_new))
                }

                else -> {
                    itemView.findViewById<CardView>(ViewIds.promoCard)?.visibility = View.GONE
                }
            }

            // The two-argument fromHtml exists only from API 24. Its flags put a single line break
            // after list items, lists, divs, paragraphs and headings. Older devices use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                itemView.findViewById<TextView>(ViewIds.promoDescription)?.text = Html.fromHtml(item?.promoDesc,
                    Html.FROM_HTML_MODE_COMPACT or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM
                            or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST
                            or Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV
                            or Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH
                            or Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING)
            } else {
                itemView.findViewById<TextView>(ViewIds.promoDescription)?.text = Html.fromHtml(item?.promoDesc)
            }

            // Set on every bind, replacing the previous click listener, so a recycled row reports
            // the item it currently shows.
            itemView.setOnClickListener {
                listener?.onItemSelected(item?.tcbId)
            }
        }
    }

}
