/*
 * Lists selected promo codes as rows that show each code's text, with a button that reports the
 * item's tcbId to a listener. Holders read the listener through getListener at click time rather
 * than capturing it at bind, so the listener current at the moment of the click is the one called.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telvilor.main.R

import app.di3.ViewIds

import app.promo.PromoItem

class SelectedPromoCodeAdapter : RecyclerView.Adapter<SelectedPromoCodeAdapter.PromoCodeViewHolder>() {

    interface OnPromoCodeClickListener {
        fun onPromoCodeSelected(id: Int?)
    }

    private var items : ArrayList<PromoItem>? = null
    private var listener : OnPromoCodeClickListener? = null

    fun getItem(position: Int): PromoItem? {
        return items?.get(position)
    }

    fun getListener(): OnPromoCodeClickListener? {
        return listener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PromoCodeViewHolder {
        // A null root drops the row root's layout_ attributes, and RecyclerView assigns its
        // default layout params.
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.row_selected_promo_code,
            null
        )
        return PromoCodeViewHolder(view)
    }

    override fun onBindViewHolder(holder: PromoCodeViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    fun setListener(listener: OnPromoCodeClickListener?) {
        this.listener = listener
        // Rebinds every row, which also reattaches the button click handlers.
        notifyDataSetChanged()
    }

    fun setItems(items: ArrayList<PromoItem>?) {
        this.items = items
    }

    override fun getItemCount(): Int {
        return items?.size ?: 0
    }

    inner class PromoCodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(item: PromoItem?) {
            itemView.findViewById<TextView>(ViewIds.promoCodeText).text = item?.promoCode
            // Only the button reacts to taps. The row itself gets no click handler here.
            itemView.findViewById<ImageView>(ViewIds.promoCodeButton).setOnClickListener {
                getListener()?.onPromoCodeSelected(item?.tcbId)
            }
        }
    }
}
