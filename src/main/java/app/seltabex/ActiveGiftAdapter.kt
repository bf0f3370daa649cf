/*
 * Backs a RecyclerView of the user's gift cards, from which cards can be picked up to a spending
 * limit. Pages of GiftCardItem arrive through setGifts or addGifts. A click on a row runs
 * toggleSelection, which updates the selected list and a running total of balances, then rebinds
 * every row so the checked markers follow the selection. Selection is matched by giftCardId, and
 * an extra null row after the data shows the empty layout. Callers read back getSelected and
 * getTotal, and must call setLimit first, because with a zero limit nothing can be added.
 */
package app.seltabex

import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import app.log.Logger
import app.util.formatRupiah
import app.util2.CircleTransformation
import com.telvilor.main.R
import com.telvilor.main.util.ScaleImageView
import com.squareup.picasso.Picasso
import giftcard.data.GiftCardItem

class ActiveGiftAdapter : RecyclerView.Adapter<ActiveGiftAdapter.ActiveGiftViewHolder>() {

    /**
     * Null until the first setGifts or addGifts; getItemCount treats null the same as an empty
     * list.
     */
    private var gifts: ArrayList<GiftCardItem>? = null

    private var selected: ArrayList<GiftCardItem>? = null

    /**
     * Stays 0.0 until setLimit is called, and toggleSelection adds nothing while the limit is not
     * above the total.
     */
    private var limit: Double = 0.0

    /**
     * Sum of the selected balances, with a null balance counted as 0.0; only toggleSelection
     * changes it, so setSelected leaves it as it was.
     */
    private var total: Double = 0.0

    private var listener: ActiveGiftListener? = null

    fun setGifts(ezeegifts: ArrayList<GiftCardItem>?) {
        gifts = ezeegifts
        notifyDataSetChanged()
    }

    fun addGifts(ezeegifts: ArrayList<GiftCardItem>) {
        // Creates the list on first use so the page has somewhere to go; the setGifts call here
        // fires a notify of its own before the append notifies again.
        if (gifts == null) {
            setGifts(ArrayList())
        }
        gifts?.addAll(ezeegifts)
        Logger.log("ezeegiftt" + ezeegifts.size)
        notifyDataSetChanged()
    }

    fun setListener(activeGiftListener: ActiveGiftListener?) {
        listener = activeGiftListener
    }

    fun setSelected(selectedGifts: java.util.ArrayList<GiftCardItem>?) {
        selected = selectedGifts
        notifyDataSetChanged()
    }

    fun toggleSelection(seltabex: GiftCardItem) {
        // Creates the selection list lazily, so getSelected stays null until something is toggled
        // or set.
        if (selected == null) {
            setSelected(ArrayList())
        }
        var exist = false
        // Looks for an existing entry by giftCardId, not by object identity, so a different
        // instance of the same card counts as already selected.
        selected?.forEachIndexed { index, giftCardItem ->
            if (seltabex.giftCardId == giftCardItem.giftCardId) {
                exist = true
            }
        }
        if (exist) {
            selected?.remove(seltabex)
            total -= seltabex.balance?:0.0
        } else {
            // The limit is checked before the new balance is added, so the last pick can
            // overshoot: with limit 100.0 and total 80.0, adding a 50.0 card makes the total
            // 130.0, and every later add is refused until something is removed.
            if (limit > total) {
                selected?.add(seltabex)
                total += seltabex.balance?:0.0
            }
        }
        // Rebinds every row so the checked markers drawn in bind reflect the new selection.
        notifyDataSetChanged()
    }

    fun setLimit(value: Double) {
        limit = value
    }

    fun getGift(i: Int): GiftCardItem? {
        // getOrNull returns null past the end, which is how the extra trailing row from
        // getItemCount binds to the empty layout.
        return gifts?.getOrNull(i)
    }

    fun getSelected(): java.util.ArrayList<GiftCardItem>? {
        return selected
    }

    fun getTotal(): Double {
        return total
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActiveGiftViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.row_choose_seltabex_active, parent, false)
        return ActiveGiftViewHolder(view)
    }

    override fun onBindViewHolder(holder: ActiveGiftViewHolder, position: Int) {
        holder.bind(getGift(position), listener)
    }

    // A non-empty list gets one extra trailing row that shows the empty layout
    override fun getItemCount(): Int {
        // A null or empty list gives 0 rows, with no empty row; three gifts give four rows, and
        // the last one binds to null.
        return (if (this.gifts?.size?:0 == 0) -1 else gifts?.size?:0) + 1
    }

    inner class ActiveGiftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(gift: GiftCardItem?, listener: ActiveGiftListener?) {
            if (gift != null) {
                val ll = itemView.findViewById<RelativeLayout>(ViewIds.giftContent)
                ll.visibility = View.VISIBLE

                val empty = itemView.findViewById<RelativeLayout>(ViewIds.emptyContent)
                empty.visibility = View.GONE

                val iv = itemView.findViewById<ScaleImageView>(ViewIds.giftBackground)
                // An empty or null URL passes null instead of parsing an empty string, so the row
                // shows the default background drawable.
                Picasso.get()
                    .load(gift.url.isNullOrEmpty().let { if (it) null else Uri.parse(gift.url) })
                    .placeholder(R.drawable.default_bg_seltabex).error(R.drawable.default_bg_seltabex)
                    .fit().centerCrop().into(iv)

                val logoImg = itemView.findViewById<ImageView>(ViewIds.outletLogo)
                Picasso.get().load(
                    if (TextUtils.isEmpty(gift.outletLogo)) {
                        null
                    } else {
                        Uri.parse(gift.outletLogo)
                    }
                ).placeholder(R.drawable.stub)
                    .error(R.drawable.stub)
                    .fit().centerCrop().transform(CircleTransformation()).into(logoImg)

                val outletNameText = itemView.findViewById<TextView>(ViewIds.outletName)
                outletNameText.text = gift.outletName

                val balanceText = itemView.findViewById<TextView>(ViewIds.giftBalance)
                balanceText.text = gift.balance?.formatRupiah()

                val codeText = itemView.findViewById<TextView>(ViewIds.giftCode)
                codeText.text = gift.code.toString()

                val expiryText = itemView.findViewById<TextView>(ViewIds.expiryDate)
                expiryText.text = gift.getExpiryDateText()

                // Toggles first and only then tells the listener, so onChooseClicked sees the
                // updated selection and total.
                itemView.setOnClickListener {
                    gift?.let { seltabex -> toggleSelection(seltabex) }
                    listener?.onChooseClicked()
                }

                // Hides both checked markers before the loop below shows them again, because a
                // recycled row view may still show the previous gift's selection.
                val bgChekced = itemView.findViewById<View>(ViewIds.checkedBackground)
                bgChekced.visibility = View.GONE

                val voucherSelected = itemView.findViewById<LinearLayout>(ViewIds.voucherSelected)
                voucherSelected.visibility = View.GONE

                // Compares by giftCardId, as toggleSelection does, so a selected card shows as
                // checked even when the list holds a different instance of it.
                getSelected()?.forEachIndexed { index, giftCardItem ->

                    if (giftCardItem.giftCardId == gift.giftCardId) {
                        val bgChekced = itemView.findViewById<View>(ViewIds.checkedBackground)
                        bgChekced.visibility = View.VISIBLE

                        val voucherSelected = itemView.findViewById<LinearLayout>(ViewIds.voucherSelected)
                        voucherSelected.visibility = View.VISIBLE

                    }
                }
            } else {
                // A null gift is the trailing row past the data, so only the empty layout is
                // shown.
                val ll = itemView.findViewById<RelativeLayout>(ViewIds.giftContent)
                ll.visibility = View.GONE

                val empty = itemView.findViewById<RelativeLayout>(ViewIds.emptyContent)
                empty.visibility = View.VISIBLE
            }

        }

    }

    interface ActiveGiftListener {
        fun onChooseClicked()
    }

}
