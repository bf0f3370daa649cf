/*
 * Feeds a RecyclerView with OutletItem rows inflated from row_promo, each showing either a deal
 * banner or a dranoto voucher card. The adapter holds the list and one PromoListener, and
 * onBindViewHolder passes both to PromoViewHolder.bind. bind picks a layout branch from the item's
 * isDeal and isDranoto flags, loads the image through Picasso, fills the texts and wires click
 * listeners that report the deal or the voucher back through PromoListener. setPromos triggers a
 * full refresh, so every visible row is rebound after the list changes.
 */
package com.telvilor.main.outlet.adapter

import android.net.Uri
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.R
import app.di3.ViewIds
import app.util.formatNumber
import outlet.model.OutletItem
import outlet.model.OutletPromo
import outlet.model.Voucher
import com.telvilor.main.util.ScaleImageView
import com.squareup.picasso.Picasso

class PromoAdapter() : RecyclerView.Adapter<PromoAdapter.PromoViewHolder>() {

    /**
     * Held by reference, not copied, so changes made to the caller's list appear only after
     * setPromos or a notify call; null means an empty adapter.
     */
    private var promos: ArrayList<OutletItem>? = null
    private var listener: PromoListener? = null

    /**
     * Returns null when no list is set, and a position outside the list throws, so callers must
     * stay below getItemCount.
     */
    fun getPromo(position: Int) = promos?.get(position)

    /**
     * The listener is stored after setPromos, but the adapter cannot be attached to a RecyclerView
     * yet, so no row is bound before the listener is in place.
     */
    constructor(promos: ArrayList<OutletItem>, listener : PromoListener) : this() {
        setPromos(promos)
        this.listener = listener
    }

    override fun onBindViewHolder(holder: PromoViewHolder, position: Int) {
        // The listener is captured in the row's click lambdas at bind time, so each row keeps the
        // listener it had when it was last bound.
        holder.bind(getPromo(position), listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromoViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.row_promo, parent, false)
        return PromoViewHolder(view)
    }

    /**
     * Rows already on screen keep their old listener until they are rebound, for example by
     * setPromos or a notify call.
     */
    fun setListener(listener: PromoListener?) {
        this.listener = listener
    }

    fun setPromos(promos: ArrayList<OutletItem>?) {
        this.promos = promos
        notifyDataSetChanged()
    }

    override fun getItemCount() = promos?.size ?: 0

    class PromoViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private fun onImageClicked(listener: PromoListener?, item : OutletItem, view: View?) {
            listener?.onImageClick(item.deal)
        }

        private fun onDetailClicked(listener: PromoListener?, item : OutletItem, view: View?) {
            listener?.onDetailClick(item.dranoto)
        }

        private fun onLocationClicked(listener: PromoListener?, item : OutletItem, view: View?) {
            listener?.onLocationClick(item.dranoto)
        }

        /**
         * A null item leaves the row's views as the recycled view last had them.
         */
        fun bind(item : OutletItem?, listener: PromoListener?) {
            with(itemView) {
                item?.apply {
                    // The deal branch shows only the banner image and hides the voucher card,
                    // leaving the voucher text views untouched.
                    if (this.isDeal) {
                        findViewById<ScaleImageView>(ViewIds.dealImage).visibility = View.VISIBLE
                        findViewById<LinearLayout>(ViewIds.dranotoLayout).visibility = View.GONE

                        // An empty or missing bannerUrl passes a null Uri, which Picasso treats as
                        // no image and shows the stub placeholder instead.
                        Picasso.get()
                            .load(if (item.deal?.bannerUrl.isNullOrEmpty()) null else Uri.parse(item.deal?.bannerUrl))
                            .placeholder(R.drawable.stub)
                            .error(R.drawable.stub)
                            .into(findViewById<ScaleImageView>(ViewIds.dealImage))

                        // Reports the item's deal, which may be null, to onImageClick.
                        findViewById<ScaleImageView>(ViewIds.dealImage).setOnClickListener { view -> onImageClicked(listener, item, view) }
                    } else {
                        if (item.isDranoto) {
                            findViewById<ScaleImageView>(ViewIds.dealImage)?.visibility = View.GONE
                            findViewById<LinearLayout>(ViewIds.dranotoLayout).visibility = View.VISIBLE

                            // fit() resizes the image to the ImageView's measured size and
                            // centerInside keeps the whole header visible, and one placeholder
                            // covers loading, a missing URL and errors alike.
                            Picasso.get()
                                .load(if (item.dranoto?.headerUrl.isNullOrEmpty()) null else Uri.parse(item.dranoto?.headerUrl))
                                .error(R.drawable.placeholder_dranoto_promo)
                                .placeholder(R.drawable.placeholder_dranoto_promo)
                                .fit()
                                .centerInside()
                                .into(findViewById<ImageView>(ViewIds.dranotoImage))

                            // displayName is parsed as HTML, so markup in it renders as spans; a
                            // null name gives empty text.
                            findViewById<TextView>(ViewIds.voucherName).setText(
                                Html.fromHtml(item.dranoto?.displayName ?: ""),
                                TextView.BufferType.SPANNABLE
                            )

                            findViewById<TextView>(ViewIds.outletName).text = if (item.dranoto?.outlet != null) item.dranoto?.outlet?.name ?: "" else ""

                            // Both counters are written first and hidden afterwards when zero:
                            // totalRedeemableStore 0 hides the store count, while 3 shows it with
                            // the number 3.
                            findViewById<TextView>(ViewIds.storeCount).text = "Tersedia di ${item.dranoto?.totalRedeemableStore} lokasi"
                            findViewById<TextView>(ViewIds.soldCount).text = "Terjual ${item.dranoto?.soldCodes?.formatNumber()}"

                            findViewById<TextView>(ViewIds.storeCount).visibility = if (item.dranoto?.totalRedeemableStore == 0) View.GONE else View.VISIBLE
                            // soldCodes is a Long, hence the comparison with 0L rather than the
                            // Int 0.
                            findViewById<TextView>(ViewIds.soldCount).visibility = if (item.dranoto?.soldCodes == 0.toLong()) View.GONE else View.VISIBLE

                            // With isEzeePoint the point icon shows and the text is pointPriceText
                            // alone; otherwise the icon hides and programName follows after a
                            // space, so "500" and "Pts" give "500 Pts".
                            if (item.dranoto?.isRedeemPayment == true) {
                                findViewById<TextView>(ViewIds.pointPrice).visibility = View.VISIBLE

                                item.dranoto?.let {
                                    findViewById<ImageView>(ViewIds.pointIcon).visibility = if (it.isEzeePoint) View.VISIBLE else View.GONE
                                    findViewById<TextView>(ViewIds.pointPrice).text =
                                        if (it.isEzeePoint) it.pointPriceText
                                        else it.pointPriceText + " " + it.programName
                                }
                            } else {
                                findViewById<TextView>(ViewIds.pointPrice).visibility = View.GONE
                                findViewById<ImageView>(ViewIds.pointIcon).visibility = View.GONE
                            }

                            // The cash price is shown only when isCashPayment is true and may sit
                            // beside the point price.
                            if (item.dranoto?.isCashPayment == true) {
                                findViewById<TextView>(ViewIds.cashPrice).visibility = View.VISIBLE
                                findViewById<TextView>(ViewIds.cashPrice).text = item.dranoto?.cashPriceText
                            } else {
                                findViewById<TextView>(ViewIds.cashPrice).visibility = View.GONE
                            }

                            // the separator is shown only when both cash and point payment apply
                            item.dranoto?.let {
                                findViewById<TextView>(ViewIds.priceSeparator).visibility = if (it.isCashPayment && it.isRedeemPayment) View.VISIBLE else View.GONE
                            }

                            // Tapping anywhere on the card sends the voucher to onDetailClick,
                            // while the location button sends the same voucher to onLocationClick.
                            findViewById<LinearLayout>(ViewIds.dranotoLayout).setOnClickListener { view -> onDetailClicked(listener, item, view) }

                            findViewById<TextView>(ViewIds.locationButton).setOnClickListener { view -> onLocationClicked(listener, item, view) }
                        }
                    }
                }
            }
        }

    }

    open interface PromoListener {
        fun onImageClick(promo : OutletPromo?)
        fun onDetailClick(voucher : Voucher?)
        fun onLocationClick(voucher: Voucher?)
    }

}
