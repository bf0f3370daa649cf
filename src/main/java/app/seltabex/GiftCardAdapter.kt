/*
 * Lists gift cards that can be bought and lets the user pick a quantity of each with a number
 * picker. Pages are appended through addGifts. Every change to a picker is written to a map from
 * card to quantity, which callers read through getQuantities. Rebinding a row restores its stored
 * quantity, so picks survive scrolling. Plus and minus presses are also reported to a
 * GiftCardListener.
 */
package app.seltabex

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import com.telvilor.main.R
import com.telvilor.main.ui.EzNumberPicker
import com.squareup.picasso.Picasso
import giftcard.data.GiftCard

class GiftCardAdapter : RecyclerView.Adapter<GiftCardAdapter.GiftCardViewHolder>() {

    private var gifts: ArrayList<GiftCard>? = null

    /**
     * Holds only nonzero quantities, keyed by the card object, so lookups depend on GiftCard
     * equality; nothing here clears it, so it keeps its entries when more pages are added.
     */
    private val quantities: HashMap<GiftCard, Long> = HashMap()

    private var listener: GiftCardListener? = null

    fun setListener2(giftCardListener: GiftCardListener?) {
        listener = giftCardListener
    }

    /**
     * Appends a loaded page to the list, creating it on first use.
     */
    fun addGifts(newGifts: ArrayList<GiftCard>) {
        if (gifts == null) gifts = ArrayList()
        gifts?.addAll(newGifts)
        notifyDataSetChanged()
    }

    fun getCard(i: Int): GiftCard? {
        // Throws for an index past the end and returns null only when no page has been added.
        return gifts?.get(i)
    }

    fun getQuantities(): java.util.HashMap<GiftCard, Long> {
        // Returns the adapter's own map, so later picker changes appear in a map that was already
        // handed out.
        return quantities
    }

    private fun putQuantity(key: GiftCard?, quantity: Long) {
        // Zero removes the entry instead of storing it, so the map never lists cards that were not
        // picked; a null card with a nonzero quantity is ignored.
        if (quantity == 0L) {
            quantities.remove(key)
        } else if (key != null) {
            quantities.put(key, quantity)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GiftCardViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.row_choose_gift_card, parent, false)
        return GiftCardViewHolder(view)
    }

    override fun onBindViewHolder(holder: GiftCardViewHolder, position: Int) {
        holder.bind(getCard(position), listener)
    }

    override fun getItemCount(): Int {
        return gifts?.size ?: 0
    }

    inner class GiftCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(gift: GiftCard?, listener: GiftCardListener?) {
            if (gift != null) {
                val iv = itemView.findViewById<ImageView>(ViewIds.giftCardImage)
                Picasso.get().load(
                    if (gift.getDesignUrl().isNullOrEmpty()) {
                        null
                    } else {
                        Uri.parse(gift.getDesignUrl())
                    }
                )
                    .error(R.drawable.stub)
                    .placeholder(R.drawable.stub).fit().centerCrop().into(iv)
                val nameText = itemView.findViewById<TextView>(ViewIds.giftCardName)
                nameText.text = gift.getName()
                val expiryText = itemView.findViewById<TextView>(ViewIds.expiryDate)
                expiryText.text = "Exp : " + gift.getExpiryDateText()
                val qtyText = itemView.findViewById<TextView>(ViewIds.giftCardQty)
                qtyText.text = "Qty : " + gift.getQty()

                val numberPicker = itemView.findViewById<EzNumberPicker>(ViewIds.numberPicker)
                // Passes the card's qty as the picker's maximum.
                numberPicker.setMaxNumber(gift.getQty().toLong())
                // A new listener is set on every bind so its callbacks write to the card bound
                // now, not to one the recycled row showed before.
                numberPicker.setListener(object : EzNumberPicker.NumberPickerListener {
                    override fun onPlusClicked() {
                        // Plus reports onConfirm and minus reports onDismiss; each does so before
                        // the picker's current number is stored.
                        listener?.onConfirm()
                        putQuantity(
                            gift,
                            itemView.findViewById<EzNumberPicker>(ViewIds.numberPicker).getNumber()
                        )
                    }

                    override fun onMinusClicked() {
                        listener?.onDismiss()
                        putQuantity(
                            gift,
                            itemView.findViewById<EzNumberPicker>(ViewIds.numberPicker).getNumber()
                        )
                    }

                    override fun onNumberChanged(number: Long) {
                        putQuantity(gift, number)
                    }
                })
                // Restores the quantity stored for this card, or zero when it has none.
                numberPicker.setNumber(getQuantities()[gift] ?: 0L)
            }
        }

    }

    interface GiftCardListener {
        fun onConfirm()
        fun onDismiss()
    }

}
