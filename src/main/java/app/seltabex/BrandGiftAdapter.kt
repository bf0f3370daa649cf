/*
 * Shows a list of gift cards for one brand. Each row has a cropped banner, a round outlet logo,
 * the outlet name, a formatted balance, the code, the expiry text and a "new" badge. Rows come
 * from a nullable list that is filled only through addGifts. RecyclerView asks getItemCount for
 * the size, and onBindViewHolder hands each entry and the current listener to the holder, whose
 * row tap reports that entry to BrandGiftClickListener.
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

class BrandGiftAdapter : RecyclerView.Adapter<BrandGiftAdapter.BrandGiftViewHolder>() {
    /**
     * Null until the first addGifts call, and a null list counts as zero rows.
     */
    private var gifts: ArrayList<GiftCardItem>? = null
    private var listener: BrandGiftClickListener? = null

    /**
     * Appends to the list, creating it on the first call, and redraws every row. No method here
     * removes or replaces entries.
     */
    fun addGifts(newGifts: ArrayList<GiftCardItem>) {
        if (gifts == null) gifts = ArrayList<GiftCardItem>()
        gifts!!.addAll(newGifts)
        notifyDataSetChanged()
    }

    fun getGift(position: Int): GiftCardItem? {
        return if (gifts == null) null else gifts!![position]
    }

    override fun onBindViewHolder(holder: BrandGiftViewHolder, position: Int) {
        holder.bind(getGift(position), listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BrandGiftViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_list_active_seltabex_by_brand, parent, false)
        return BrandGiftViewHolder(view)
    }

    fun setListener(listener: BrandGiftClickListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return if (gifts == null) 0 else gifts!!.size
    }

    class BrandGiftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(gift: GiftCardItem?, listener: BrandGiftClickListener?) {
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
            // no code, not empty text.
            seltaBexCode.text = gift?.code.toString()

            val giftExpiredDate = itemView.findViewById<TextView>(R.id.giftExpiredDate)
            giftExpiredDate.text = gift?.getExpiryDateText()

            val wrapperNew = itemView.findViewById<LinearLayout>(R.id.wrapperNew)
            // Only statusId 1 shows the badge, and any other value or a null gift hides it.
            wrapperNew.visibility = if (gift?.statusId == 1) View.VISIBLE else View.GONE

            // The listener and gift are captured at bind time, and the gift may be null.
            itemView.setOnClickListener { view: View? ->
                if (listener != null) listener.onGiftClick(
                    gift
                )
            }
        }
    }

    interface BrandGiftClickListener {
        fun onGiftClick(gift: GiftCardItem?)
    }
}
