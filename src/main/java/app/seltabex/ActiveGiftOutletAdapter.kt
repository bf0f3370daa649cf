/*
 * Shows a scrolling list of outlet gift entries. Each row has two banner images, a round logo, the
 * outlet name, a formatted balance, a "more" indicator when the quantity is above one, and a "new"
 * badge. The adapter holds one nullable list: setGifts replaces it and addGifts appends to it.
 * RecyclerView then calls getItemCount, onCreateViewHolder and onBindViewHolder, and the last
 * reads the entry at each position and passes it, with the current listener, to the holder's bind.
 * Row taps are sent to ActiveGiftClickListener with that row's entry.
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
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.util.formatRupiah
import app.util2.CircleTransformation
import com.telvilor.main.R
import com.telvilor.main.util.ScaleImageView
import com.squareup.picasso.Picasso
import giftcard.data.SeltaBexOutlet

class ActiveGiftOutletAdapter : RecyclerView.Adapter<ActiveGiftOutletAdapter.ActiveGiftViewHolder>() {
    /**
     * Null until setGifts or addGifts supplies a list, and a null list counts as zero rows.
     */
    private var gifts: ArrayList<SeltaBexOutlet>? = null
    private var listener: ActiveGiftClickListener? = null

    /**
     * Creates the list on first use, so appending works even before setGifts is called, and then
     * redraws every row.
     */
    fun addGifts(newGifts: ArrayList<SeltaBexOutlet>) {
        if (gifts == null) gifts = ArrayList<SeltaBexOutlet>()
        gifts!!.addAll(newGifts)
        notifyDataSetChanged()
    }

    fun getGift(position: Int): SeltaBexOutlet? {
        return if (gifts == null) null else gifts!![position]
    }

    override fun onBindViewHolder(holder: ActiveGiftViewHolder, position: Int) {
        holder.bind(getGift(position), listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActiveGiftViewHolder {
        val view: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_seltabex_active, parent, false)
        return ActiveGiftViewHolder(view)
    }

    /**
     * Stores the caller's list as is and does not notify the view, so the new rows appear only on
     * the next refresh, such as a later addGifts call.
     */
    fun setGifts(gifts: ArrayList<SeltaBexOutlet>?) {
        this.gifts = gifts
    }

    /**
     * The listener is captured when a row is bound, so rows bound before a change keep the old
     * listener until they are bound again.
     */
    fun setListener(listener: ActiveGiftClickListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return if (gifts == null) 0 else gifts!!.size
    }

    class ActiveGiftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Every view is looked up again by id on each bind, and the gift may be null, so each read
         * below is null-safe.
         */
        fun bind(gift: SeltaBexOutlet?, listener: ActiveGiftClickListener?) {
            val imgLeft = itemView.findViewById<ScaleImageView>(R.id.imgLeft)

            // An empty or missing URL loads null, which makes Picasso show the placeholder without
            // a request. Both banner images use the same outlet URL.
            Picasso.get()
                .load(if (TextUtils.isEmpty(gift?.getOutletUrl())) null else Uri.parse(gift?.getOutletUrl()))
                .placeholder(R.drawable.default_bg_seltabex)
                .error(R.drawable.default_bg_seltabex)
                .into(imgLeft)

            val imgRight = itemView.findViewById<ScaleImageView>(R.id.imgRight)
            Picasso.get()
                .load(if (TextUtils.isEmpty(gift?.getOutletUrl())) null else Uri.parse(gift?.getOutletUrl()))
                .placeholder(R.drawable.default_bg_seltabex)
                .error(R.drawable.default_bg_seltabex)
                .into(imgRight)

            val imgSmall = itemView.findViewById<ImageView>(R.id.imgSmall)
            // The logo is fitted, center-cropped and then cut to a circle by CircleTransformation,
            // with its own stub image as placeholder and error image.
            Picasso.get()
                .load(if (TextUtils.isEmpty(gift?.getOutletLogo())) null else Uri.parse(gift?.getOutletLogo()))
                .placeholder(R.drawable.seltabex_stub)
                .error(R.drawable.seltabex_stub)
                .fit().centerCrop()
                .transform(CircleTransformation())
                .into(imgSmall)

            val title = itemView.findViewById<TextView>(R.id.title)
            title.text = gift?.getOutletName()

            val amount = itemView.findViewById<TextView>(R.id.amount)
            // With no gift or no balance, the chain yields null and the amount text is cleared.
            amount.text = gift?.getBalance()?.formatRupiah()

            // A single gift hides the stacked-card look; otherwise show how many more there are
            if (gift?.getQty() == 1) {
                val cardGiftList = itemView.findViewById<CardView>(R.id.cardGiftList)
                cardGiftList.visibility = View.GONE

                val wrapperListFeature = itemView.findViewById<LinearLayout>(R.id.wrapperListFeature)
                wrapperListFeature.visibility = View.INVISIBLE
            } else {
                val cardGiftList = itemView.findViewById<CardView>(R.id.cardGiftList)
                cardGiftList.visibility = View.VISIBLE

                val wrapperListFeature = itemView.findViewById<LinearLayout>(R.id.wrapperListFeature)
                wrapperListFeature.visibility = View.VISIBLE

                val countRemainingGift = itemView.findViewById<TextView>(R.id.countRemainingGift)
                // Example: a quantity of 4 shows "Lihat 3 ", the number of further gifts. A null
                // gift also reaches this branch, because null == 1 is false.
                countRemainingGift.text = "Lihat " + (gift?.getQty()?.minus(1)) + " "
            }

            val wrapperNew = itemView.findViewById<LinearLayout>(R.id.wrapperNew)
            // The badge shows only when the flag is exactly true, and null or false hides it.
            wrapperNew.visibility = if (gift?.getIsNewSeltabex() == true) View.VISIBLE else View.GONE

            // The tap passes the gift captured at bind time, which may be null.
            itemView.setOnClickListener { view: View? ->
                if (listener != null) listener.onGiftClick(
                    gift
                )
            }
        }
    }

    interface ActiveGiftClickListener {
        fun onGiftClick(gift: SeltaBexOutlet?)
    }
}
