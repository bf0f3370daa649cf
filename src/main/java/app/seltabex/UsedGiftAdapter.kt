/*
 * Lists used-up and expired gift cards. Each row has a banner, a round outlet logo, the name, a
 * formatted balance, the code, the expiry text and a status label whose background and text follow
 * the card's status. setGifts replaces the list and addGifts appends to it, and both redraw every
 * row. getGifts returns the live list. RecyclerView binds each position through getGift, and a row
 * tap passes that card to UsedGiftClickListener.
 */
package app.seltabex

import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util.formatRupiah
import app.util2.CircleTransformation
import com.telvilor.main.R
import com.telvilor.main.util.ScaleImageView
import com.squareup.picasso.Picasso
import giftcard.data.GiftCardItem

class UsedGiftAdapter : RecyclerView.Adapter<UsedGiftAdapter.UsedGiftViewHolder>() {
    private var gifts: ArrayList<GiftCardItem>? = null
    private var listener: UsedGiftClickListener? = null

    /**
     * A null argument still creates the list if it is missing and refreshes the view, but adds
     * nothing.
     */
    fun addGifts(gifts: ArrayList<GiftCardItem>?) {
        if (this.gifts == null) setGifts(ArrayList<GiftCardItem>())
        if (gifts != null) this.getGifts()!!.addAll(gifts)
        notifyDataSetChanged()
    }

    /**
     * Returns the adapter's own list object. Changes made through it show only after the next
     * notify.
     */
    fun getGifts(): ArrayList<GiftCardItem>? {
        return gifts
    }

    fun getGift(position: Int): GiftCardItem? {
        return if (gifts == null) null else gifts!![position]
    }

    override fun onBindViewHolder(holder: UsedGiftViewHolder, position: Int) {
        holder.bind(getGift(position), listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UsedGiftViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_seltabex_used_expired, parent, false)
        return UsedGiftViewHolder(view)
    }


    /**
     * Passing null clears the rows, because getItemCount then returns 0.
     */
    fun setGifts(gifts: ArrayList<GiftCardItem>?) {
        this.gifts = gifts
        notifyDataSetChanged()
    }

    fun setListener(listener: UsedGiftClickListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return if (gifts == null) 0 else gifts!!.size
    }

    class UsedGiftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(gift: GiftCardItem?, listener: UsedGiftClickListener?) {
            val imgLeft = itemView.findViewById<ScaleImageView>(R.id.brandBanner)

            // An empty or missing URL loads null, so Picasso shows the default banner without a
            // request.
            Picasso.get()
                .load(if (TextUtils.isEmpty(gift?.url)) null else Uri.parse(gift?.url))
                .placeholder(R.drawable.default_bg_seltabex)
                .error(R.drawable.default_bg_seltabex)
                .fit().centerCrop()
                .into(imgLeft)

            val imgSmall = itemView.findViewById<ImageView>(R.id.imgSmall)
            Picasso.get()
                .load(if (TextUtils.isEmpty(gift?.outletLogo)) null else Uri.parse(gift?.outletLogo))
                .placeholder(R.drawable.seltabex_stub)
                .error(R.drawable.seltabex_stub)
                .fit().centerCrop()
                .transform(CircleTransformation())
                .into(imgSmall)

            val title = itemView.findViewById<TextView>(R.id.title)
            title.text = gift?.outletName

            val amount = itemView.findViewById<TextView>(R.id.amount)
            amount.text = gift?.balance?.formatRupiah()

            val seltaBexCode = itemView.findViewById<TextView>(R.id.seltaBexCode)
            // Calling toString on the nullable code gives the text "null" when there is no gift or
            // no code.
            seltaBexCode.text = gift?.code.toString()

            val giftExpiredDate = itemView.findViewById<TextView>(R.id.giftExpiredDate)
            giftExpiredDate.text = gift?.getExpiryDateText()

            // Status 3 marks a used-up gift, status 4 an expired one
            if (gift?.statusId == 3) {
                val giftLabel = itemView.findViewById<LinearLayout>(R.id.giftLabel).also {
                    it.setBackground(itemView.resources.getDrawable(R.drawable.bg_seltabex_used))
                }

                val usedLabel = itemView.findViewById<TextView>(R.id.usedLabel).also {
                    it.text = "Habis Terpakai"
                }
            }

            // The two checks cannot both match, since statusId holds only one value.
            if (gift?.statusId == 4) {
                val giftLabel = itemView.findViewById<LinearLayout>(R.id.giftLabel).also {
                    it.setBackground(itemView.resources.getDrawable(R.drawable.bg_seltabex_expired))
                }

                val usedLabel = itemView.findViewById<TextView>(R.id.usedLabel).also {
                    it.text = "Expired"
                }
            }

            // The tap passes the gift captured at bind time, which may be null.
            itemView.setOnClickListener { view: View? ->
                if (listener != null) listener.onGiftClick(
                    gift
                )
            }
        }
    }

    interface UsedGiftClickListener {
        fun onGiftClick(gift: GiftCardItem?)
    }
}
