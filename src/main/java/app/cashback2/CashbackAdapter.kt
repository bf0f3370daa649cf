/*
 * Shows a list of cashback entries in a RecyclerView, one inflated row per entry, and reports row
 * clicks through an optional listener. Entries arrive in batches through addCashbacks, which
 * appends them to an internal list and refreshes every row. onBindViewHolder reads the entry at
 * each position and hands it, with the current listener, to the view holder. The holder picks icon
 * and badge drawables by entry type and hides the card for any other type. It also renders the
 * description as HTML and passes the entry's details to the listener on click.
 */
package app.cashback2

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.cashback4.CashbackDetail
import app.cashback4.CashbackInfo
import app.di3.ViewIds
import com.telvilor.main.R

class CashbackAdapter : RecyclerView.Adapter<CashbackAdapter.CashbackViewHolder>() {

    /**
     * Stays null until the first addCashbacks call, so getItemCount reports 0 until then.
     */
    private var cashbacks: ArrayList<CashbackInfo>? = null
    private var listener: OnItemClickListener? = null

    /**
     * Appends rather than replaces: a batch of 3 after a batch of 5 gives 8 rows, and duplicates
     * are kept. notifyDataSetChanged then rebinds every visible row.
     */
    fun addCashbacks(cashbacks: ArrayList<CashbackInfo>) {
        if (this.cashbacks == null) this.cashbacks = ArrayList()
        this.cashbacks?.addAll(cashbacks)
        notifyDataSetChanged()
    }

    /**
     * Returns null only while no batch has been added; once the list exists, an out-of-range index
     * throws from the list lookup.
     */
    fun getCashback(i: Int) = cashbacks?.let { it[i] }

    override fun onBindViewHolder(holder: CashbackViewHolder, position: Int) {
        val cashback = getCashback(position)
        // The listener is handed over at bind time, so a later setListener call reaches a row only
        // after that row is bound again.
        holder.bind(cashback, listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CashbackViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_cashback, parent, false)
        return CashbackViewHolder(view)
    }

    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        var i = 0
        cashbacks?.let { i = it.size }
        return i
    }

    interface OnItemClickListener {
        fun onItemClick(details: ArrayList<CashbackDetail>?)
    }

    inner class CashbackViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(cashbackInfo: CashbackInfo?, listener: OnItemClickListener?) {
            val v = itemView
            // Reset to visible first because holders are recycled: a row hidden for an unknown
            // type would otherwise stay hidden when it is reused for a known type.
            v.findViewById<CardView>(ViewIds.cashbackCard)?.visibility = View.VISIBLE
            when (cashbackInfo?.type) {
                CashbackInfo.typePoints -> {
                    v.findViewById<ImageView>(ViewIds.iconImage)?.let {
                        it.setImageDrawable(itemView.resources.getDrawable(R.drawable.ic_ezeepoints_fill))
                    }
                    v.findViewById<ImageView>(ViewIds.badgeImage)?.let {
                        it.setImageDrawable(itemView.resources.getDrawable(R.drawable.ic_ezeepoints_new))
                    }
                }
                CashbackInfo.typeCash -> {
                    v.findViewById<ImageView>(ViewIds.iconImage)?.let {
                        it.setImageDrawable(itemView.resources.getDrawable(R.drawable.ic_branelia_fill))
                    }
                    v.findViewById<ImageView>(ViewIds.badgeImage)?.let {
                        it.setImageDrawable(itemView.resources.getDrawable(R.drawable.ic_branelia_new))
                    }
                }
                CashbackInfo.typeVoucher -> {
                    v.findViewById<ImageView>(ViewIds.iconImage)?.let {
                        it.setImageDrawable(itemView.resources.getDrawable(R.drawable.ic_dranoto_fill))
                    }
                    v.findViewById<ImageView>(ViewIds.badgeImage)?.let {
                        it.setImageDrawable(itemView.resources.getDrawable(R.drawable.ic_dranoto_new))
                    }
                }
                else -> {
                    // This branch also covers a null entry. The icons keep whatever the recycled
                    // row showed, but the whole card is hidden.
                    v.findViewById<CardView>(ViewIds.cashbackCard)?.visibility = View.GONE
                }
            }

            // The fromHtml overload that takes flags exists from API 24 on; older devices use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                v.findViewById<TextView>(ViewIds.descriptionText)?.text =
                    Html.fromHtml(cashbackInfo?.desc, Html.FROM_HTML_MODE_COMPACT)
            } else {
                @Suppress("DEPRECATION")
                v.findViewById<TextView>(ViewIds.descriptionText)?.text =
                    Html.fromHtml(cashbackInfo?.desc)
            }

            // The lambda captures this entry and this listener, and it replaces any click handler
            // left from the holder's previous binding.
            itemView.setOnClickListener {
                listener?.onItemClick(cashbackInfo?.details)
            }
        }

    }

}
