/*
 * Lists cashback vouchers as row_promo_code rows with banner, code, name and validity date, and
 * reports a tap as the voucher's id through onPromoSelectListener. setItems replaces the items and
 * addItems appends to them, and each redraws all rows. A null list counts as empty.
 */
package adapter

import android.annotation.SuppressLint
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.R
import com.squareup.picasso.Picasso
import app.promo.CashbackVoucher
import app.util.formatWithPattern

@SuppressLint("NotifyDataSetChanged")
class PromoCodeAdapter : RecyclerView.Adapter<PromoCodeAdapter.PromoCodeViewHolder>() {
    private var items: ArrayList<CashbackVoucher>? = null

    private var listener: onPromoSelectListener? = null

    /**
     * Receives item callbacks from **[PromoCodeAdapter]**.
     */
    interface onPromoSelectListener {
        fun onPromoSelected(id: Long?)
    }

    class PromoCodeViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private fun handleClick(listener: onPromoSelectListener?, item: CashbackVoucher?, v: View) {
            // A null item reports a null id; with no listener nothing is called.
            listener?.onPromoSelected(item?.id)
        }

        fun bind(item: CashbackVoucher?, listener: onPromoSelectListener?) {
            // An empty or null bannerPromo loads a null Uri, so the placeholder drawable stays;
            // the same drawable shows if loading fails.
            Picasso.get()
                .load(if (TextUtils.isEmpty(item?.bannerPromo)) null else Uri.parse(item?.bannerPromo))
                .placeholder(R.drawable.banner_logo_ezeelink)
                .error(R.drawable.banner_logo_ezeelink).fit().centerCrop()
                .into(itemView.findViewById<ImageView>(R.id.promoBannerImage))
            itemView.findViewById<TextView>(R.id.promoCodeText).text =
                item?.promoCode
            itemView.findViewById<TextView>(R.id.promoNameText).text =
                item?.name
            itemView.findViewById<TextView>(R.id.validUntilText).text =
                "Berlaku hingga " + item?.periodTo?.let { formatWithPattern(it, "dd MMM yyyy") }
            // The listener is captured at bind time, so a later setListener reaches only rows
            // bound afterwards.
            itemView.setOnClickListener { v: View -> handleClick(listener, item, v) }
        }
    }

    fun getItem(position: Int): CashbackVoucher? {
        // Throws for a position outside the list; a null list gives null.
        return if (items == null) null else items!![position]
    }

    /**
     * Adds an array of items to the [items] collection.
     */
    fun addItems(newPromoCode: ArrayList<CashbackVoucher>) {
        // Going through setItems creates the list and also triggers one extra full redraw before
        // the append.
        if (items == null) {
            setItems(ArrayList())
        }
        // Appends to the list setItems kept, which is the caller's own list when one was passed.
        items!!.addAll(newPromoCode)
        notifyDataSetChanged()
    }

    /**
     * Public API for setting the items of the RecyclerView.Adapter.
     *
     * @param items Set of items to use in the Adapter.
     */
    fun setItems(items: ArrayList<CashbackVoucher>?) {
        this.items = items
        notifyDataSetChanged()
    }

    fun setListener(listener: onPromoSelectListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return if (items == null) 0 else items!!.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): PromoCodeViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_promo_code, parent, false)
        return PromoCodeViewHolder(itemView)
    }

    override fun onBindViewHolder(
        holder: PromoCodeViewHolder,
        position: Int,
    ) {
        holder.bind(getItem(position), listener)
    }
}
