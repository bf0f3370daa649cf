/*
 * Shows voucher promos as row_promo_for_you cards with image, name, outlet, counts, prices and a
 * wishlist heart, and routes card, detail and wishlist taps to DranoToPromoListener. addItems
 * appends and setItems replaces, and both redraw all rows. A wishlist tap passes the voucher and
 * its Lottie view to onToggleRequested. When toggleSelected is given them back, it flips
 * isWishlisted and runs playAnimation. bind parks each heart at progress 1 or 0 from isWishlisted,
 * which lets playAnimation choose its direction from the view's progress alone.
 */
package adapter

import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.net.Uri
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.telvilor.main.R
import com.squareup.picasso.Picasso
import app.util.formatNumber
import outlet.model.Voucher

@SuppressLint("NotifyDataSetChanged")
class DranoToPromoAdapter :
    RecyclerView.Adapter<DranoToPromoAdapter.DranoToPromoViewHolder>() {
    private var items: ArrayList<Voucher>? = null

    private var listener: DranoToPromoListener? = null

    interface DranoToPromoListener {
        fun onDetailRequested(item: Voucher)

        fun onUseRequested(item: Voucher)

        fun onToggleRequested(item: Voucher, view: LottieAnimationView?)
    }

    /**
     * Inner, so the click handlers read the adapter's listener at tap time, and a later
     * setListener reaches rows already bound.
     */
    inner class DranoToPromoViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private fun onPlayClick(
            adapter: DranoToPromoAdapter, item: Voucher, v: View,
            curView: View,
        ) {
            // curView is the row's itemView, so the tapped row's own heart is the one passed on.
            adapter.listener?.onToggleRequested(item, curView.findViewById<LottieAnimationView>(R.id.wishlistAnimation))
        }

        private fun onDetailClick(adapter: DranoToPromoAdapter, item: Voucher, v: View) {
            adapter.listener?.onDetailRequested(item)
        }

        private fun onUseClick(adapter: DranoToPromoAdapter, item: Voucher, v: View) {
            adapter.listener?.onUseRequested(item)
        }

        /**
         * Returns Unit after binding a voucher, or null without touching any view when the item is
         * null.
         */
        fun bind(item: Voucher?): Unit? {
            if (item != null) {
                val adapter = this@DranoToPromoAdapter

                // An empty or null headerUrl loads a null Uri, which leaves the placeholder; the
                // same drawable also shows if loading fails.
                Picasso.get()
                    .load(if (TextUtils.isEmpty(item.headerUrl)) null else Uri.parse(item.headerUrl))
                    .error(R.drawable.placeholder_dranoto_promo)
                    .placeholder(R.drawable.placeholder_dranoto_promo).fit().centerCrop()
                    .into(itemView.findViewById<ImageView>(R.id.voucherHeaderImage))
                itemView.findViewById<TextView>(R.id.promoNameText)
                    .setText(Html.fromHtml(item.displayName), TextView.BufferType.SPANNABLE)
                // Falls back to "-" when the outlet or its name is null.
                itemView.findViewById<TextView>(R.id.outletNameText).text =
                    if (item.outlet != null && item.outlet!!.name != null) item.outlet!!.name else "-"
                itemView.findViewById<TextView>(R.id.locationCountText).text =
                    "Tersedia di " + item.totalRedeemableStore + " lokasi"
                itemView.findViewById<TextView>(R.id.soldCountText).text = "Terjual " + formatNumber(item.soldCodes)
                // A count of 0 hides its view, though its text was already set above.
                itemView.findViewById<TextView>(R.id.locationCountText).visibility =
                    if (item.totalRedeemableStore == 0) View.GONE else View.VISIBLE
                itemView.findViewById<TextView>(R.id.soldCountText).visibility =
                    if (item.soldCodes == 0L) View.GONE else View.VISIBLE
                // With isEzeePoint the point icon shows and the text stands alone. Otherwise the
                // icon hides and programName follows a space, so "500" and "Stars" give "500
                // Stars".
                if (item.isRedeemPayment) {
                    itemView.findViewById<TextView>(R.id.pointPriceText).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(R.id.pointIcon).visibility =
                        if (item.isEzeePoint) View.VISIBLE else View.GONE
                    itemView.findViewById<TextView>(R.id.pointPriceText).text = if (item.isEzeePoint) {
                        item.pointPriceText
                    } else {
                        item.pointPriceText + " " + item.programName
                    }
                } else {
                    itemView.findViewById<TextView>(R.id.pointPriceText).visibility = View.GONE
                    itemView.findViewById<ImageView>(R.id.pointIcon).visibility = View.GONE
                }
                if (item.isCashPayment) {
                    itemView.findViewById<TextView>(R.id.cashPriceText).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.cashPriceText).text = item.cashPriceText
                } else {
                    itemView.findViewById<TextView>(R.id.cashPriceText).visibility = View.GONE
                }
                // Shown only when both the point price and the cash price are shown.
                itemView.findViewById<TextView>(R.id.priceSeparatorText).visibility =
                    if (item.isCashPayment && item.isRedeemPayment) View.VISIBLE else View.GONE
                itemView.findViewById<RelativeLayout>(R.id.wishlistButton).setOnClickListener { v: View ->
                    onPlayClick(
                        adapter,
                        item,
                        v,
                        itemView,
                    )
                }
                itemView.findViewById<TextView>(R.id.detailButton).setOnClickListener { v: View ->
                    onDetailClick(
                        adapter,
                        item,
                        v,
                    )
                }
                // Taps elsewhere on the card request use; the wishlist and detail buttons handle
                // their own taps.
                itemView.setOnClickListener { v: View -> onUseClick(adapter, item, v) }
                // Jumps the heart to its end frame for wishlisted vouchers and to its start frame
                // otherwise, with no animation.
                itemView.findViewById<LottieAnimationView>(R.id.wishlistAnimation).progress =
                    (if (item.isWishlisted) 1 else 0).toFloat()
                return Unit
            }
            return null
        }
    }

    fun getItem(position: Int): Voucher? {
        return if (items == null) null else items!![position]
    }

    /**
     * Creates the list on first use; otherwise it appends to the list setItems kept, which is the
     * caller's own list and not a copy.
     */
    fun addItems(dranoToPromos: ArrayList<Voucher>) {
        if (this.items == null) {
            this.items = ArrayList()
        }
        this.items?.addAll(dranoToPromos)
        notifyDataSetChanged()
    }

    fun setItems(dranoToPromos: ArrayList<Voucher>) {
        this.items = dranoToPromos
        notifyDataSetChanged()
    }

    fun setListener(listener: DranoToPromoListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return if (items == null) 0 else items!!.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        i: Int,
    ): DranoToPromoViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_promo_for_you, parent, false)
        return DranoToPromoViewHolder(itemView)
    }

    override fun onBindViewHolder(
        holder: DranoToPromoViewHolder,
        position: Int,
    ) {
        holder.bind(getItem(position))
    }

    /**
     * Animates the wishlist view back to the start when it has progress, otherwise plays it.
     */
    fun playAnimation(view: LottieAnimationView?) {
        // Does nothing for a null view or while it is animating.
        if (view != null && !view.isAnimating) {
            // Nonzero progress reverses: the animator runs from -progress to 0 and
            // updateAnimationProgress applies its absolute value, so progress falls to 0 in a time
            // proportional to it. For example, from 0.5 on a 600 ms composition it takes 300 ms.
            if (view.progress != 0f) {
                val animator = ValueAnimator.ofFloat(-view.progress, 0f)
                animator
                    .setDuration((view.progress * view.duration).toLong())
                animator.addUpdateListener { animator: ValueAnimator ->
                    updateAnimationProgress(
                        view,
                        animator,
                    )
                }
                animator.start()
            } else {
                // At progress 0 the heart plays forward from its start.
                view.playAnimation()
            }
        }
    }

    private fun updateAnimationProgress(
        view: LottieAnimationView,
        animator: ValueAnimator,
    ) {
        val progress = (animator.animatedValue as Float)
        view.progress = Math.abs(progress)
    }

    fun toggleSelected(updatedDranoToPromo: Voucher, view: LottieAnimationView?) {
        // A null list counts as empty; only the first voucher with a matching id flips, and with
        // no match nothing changes.
        for (dranoToPromo in items ?: ArrayList()) {
            if (dranoToPromo.id == updatedDranoToPromo.id) {
                dranoToPromo.isWishlisted = !dranoToPromo.isWishlisted
                // The direction follows the view's current progress, not the new flag.
                playAnimation(view)
                break
            }
        }
    }
}
