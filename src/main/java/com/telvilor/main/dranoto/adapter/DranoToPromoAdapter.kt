/*
 * Shows a list of vouchers as promo rows in a RecyclerView, filling each row's image, texts,
 * prices and like state, and passing row clicks to a listener. Items come in through setPromos,
 * which replaces the list, or addPromos, which appends; both then redraw every row. Binding looks
 * up each item by its position. togglePromo flips the wishlisted flag on the item with the
 * matching id and animates the like view it is given: rewound when partly or fully played, played
 * forward when at zero.
 */
package com.telvilor.main.dranoto.adapter

import android.animation.ValueAnimator
import android.net.Uri
import android.text.Html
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
import app.di3.ViewIds
import app.util.formatNumber
import outlet.model.Voucher

class DranoToPromoAdapter : RecyclerView.Adapter<DranoToPromoAdapter.PromoViewHolder>() {

    interface PromoClickListener {
        fun onPromoSelected(promo: Voucher)
        fun onPromoLike(promo: Voucher, view: LottieAnimationView)
        fun onPromoBuy(promo: Voucher)
    }

    /**
     * Null until the first setPromos or addPromos call; getItemCount reports 0 until then.
     */
    private var promos: ArrayList<Voucher>? = null
    private var listener: PromoClickListener? = null

    fun addPromos(dranoToPromos: ArrayList<Voucher>) {
        // Creates the list lazily so the first addPromos works before any setPromos call.
        if (promos == null) {
            promos = ArrayList()
        }

        promos?.addAll(dranoToPromos)
        notifyDataSetChanged()
    }

    fun getPromo(position: Int): Voucher? {
        // Returns null only while the list is unset; a position past the end throws from
        // ArrayList.get.
        return promos?.get(position)
    }

    override fun onBindViewHolder(holder: PromoViewHolder, position: Int) {
        holder.bind(getPromo(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromoViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.row_dranoto_promo, parent, false)
        return PromoViewHolder(view)
    }

    fun setPromos(dranoToPromos: ArrayList<Voucher>) {
        // Keeps the caller's list by reference, so later addPromos or togglePromo calls change
        // that same list.
        this.promos = dranoToPromos
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return promos?.size ?: 0
    }

    fun setListener(listener: PromoClickListener) {
        this.listener = listener
    }

    inner class PromoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * A null promo returns null and changes nothing, so a recycled row keeps whatever it
         * showed before.
         */
        fun bind(promo: Voucher?): Unit? {
            return promo?.let {
                Picasso.get()
                        .load(if (!android.text.TextUtils.isEmpty(promo.headerUrl))
                            Uri.parse(promo.headerUrl) else null)
                        .error(R.drawable.placeholder_dranoto_promo)
                        .placeholder(R.drawable.placeholder_dranoto_promo)
                        .fit()
                        .centerInside()
                        .into(itemView.findViewById<ImageView>(ViewIds.headerImage))

                itemView.findViewById<TextView>(ViewIds.titleText).setText(
                    Html.fromHtml(promo.displayName), TextView.BufferType.SPANNABLE)
                itemView.findViewById<TextView>(ViewIds.outletNameText)
                    .setText(if (promo.outlet?.name != null) promo.outlet?.name else "-")
                itemView.findViewById<TextView>(ViewIds.availableLocationText)
                    .setText("Tersedia di " + promo.totalRedeemableStore + " lokasi")
                itemView.findViewById<TextView>(ViewIds.soldCountText)
                    .setText("Terjual " + formatNumber(promo.soldCodes))

                // The texts are set first and then hidden when their count is zero, so a zero
                // count never shows.
                itemView.findViewById<TextView>(ViewIds.availableLocationText)
                    .visibility = if (promo.totalRedeemableStore == 0) View.GONE else View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.soldCountText)
                    .visibility = if (promo.soldCodes == 0L) View.GONE else View.VISIBLE

                if (promo.isRedeemPayment) {
                    itemView.findViewById<TextView>(ViewIds.pointPriceText).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(ViewIds.pointIcon)
                            .visibility = if (promo.isEzeePoint) View.VISIBLE else View.GONE
                    // Point vouchers show the icon and the bare price; other programs hide the
                    // icon and append the program name, e.g. "500" becomes "500 " plus
                    // programName.
                    itemView.findViewById<TextView>(ViewIds.pointPriceText).text = if (promo.isEzeePoint)
                        promo.pointPriceText else promo.pointPriceText + " " + promo.programName
                } else {
                    itemView.findViewById<TextView>(ViewIds.pointPriceText).visibility = View.GONE
                    itemView.findViewById<ImageView>(ViewIds.pointIcon).visibility = View.GONE
                }

                if (promo.isCashPayment) {
                    itemView.findViewById<TextView>(ViewIds.cashPriceText).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(ViewIds.cashPriceText).text = promo.cashPriceText
                } else {
                    itemView.findViewById<TextView>(ViewIds.cashPriceText).visibility = View.GONE
                }

                // The separator appears only when both the cash and the point price rows are
                // visible.
                itemView.findViewById<TextView>(ViewIds.priceSeparatorText)
                        .visibility = if (promo.isCashPayment && promo.isRedeemPayment) View.VISIBLE
                else View.GONE
                // Listeners are reset on every bind so a recycled row always reports the promo it
                // currently shows.
                itemView.findViewById<RelativeLayout>(ViewIds.likeLayout)
                        .setOnClickListener { v -> handleLikeClick(promo, itemView, v) }
                itemView.findViewById<TextView>(ViewIds.detailText)
                        .setOnClickListener { v -> handleDetailClick(promo, v) }

                this.itemView.setOnClickListener { v -> handleBuyClick(promo, v) }

                // Jumps straight to the last frame (1) or the first frame (0) with no playback,
                // matching the stored flag.
                itemView.findViewById<LottieAnimationView>(ViewIds.likeAnimationView)
                    .progress = if (promo.isWishlisted) 1f else 0f
            }
        }

        private fun handleLikeClick(promo: Voucher, itemView: View, v: View) {
            listener?.onPromoLike(promo, itemView.findViewById(ViewIds.likeAnimationView))
        }

        private fun handleDetailClick(promo: Voucher, v: View) {
            listener?.onPromoSelected(promo)
        }

        private fun handleBuyClick(promo: Voucher, v: View) {
            listener?.onPromoBuy(promo)
        }

    }

    /**
     * The animator runs from a negative start up to 0, so the absolute value moves progress from
     * its start back down to 0, playing the animation in reverse.
     */
    private fun applyAnimatorProgress(view: LottieAnimationView, animator: ValueAnimator) {
        val value = animator.animatedValue as Float
        view.progress = Math.abs(value)
    }

    fun animateProgress(view: LottieAnimationView?) {
        view?.let {
            // Calls made while an animation is running are ignored.
            if (!it.isAnimating) {
                val progress = it.progress
                if (progress != 0f) {
                    // The rewind time scales with how far the animation has played, e.g. a 1000 ms
                    // animation at 0.5 rewinds over 500 ms.
                    val duration = (it.duration * progress).toLong()
                    ValueAnimator.ofFloat(-progress, 0f)
                            .setDuration(duration).also { valueAnimator ->
                                valueAnimator.addUpdateListener { animator ->
                                    applyAnimatorProgress(view, animator)
                                }
                                valueAnimator.start()
                            }
                } else {
                    // At progress 0 the view's own playAnimation() runs instead.
                    it.playAnimation()
                }
            }
        }
    }

    /**
     * Find and toggle the promo wishlisted status from local list
     */
    fun togglePromo(updatedPromo: Voucher, view: LottieAnimationView?) {
        // A local copy lets the nullable property be smart-cast inside the loop.
        val promos = promos

        promos?.let {
            for (promo in promos) {
                // Only the first item with a matching id is toggled. The animation runs only on a
                // match, and its direction comes from the view's current progress, not from the
                // new flag.
                if (promo.id == updatedPromo.id) {
                    promo.isWishlisted = !promo.isWishlisted
                    animateProgress(view)
                    break
                }
            }
        }
    }
}
