/*
 * Shows a list of voucher rows, each with a header image, an HTML-formatted name, point and cash
 * prices, and an expandable nested list of related vouchers. The adapter holds the list and a
 * single listener. Each bind wires the row's click handlers and builds a fresh OtherDranotoAdapter
 * whose clicks go to that same listener. The expanded state lives on each DranoToForYou item as
 * isVisible, so it follows the item when its row is recycled and is reapplied on bind.
 * setDranoToForYous replaces the list and appendDranoToForYous adds to it, and both redraw every
 * row.
 */
package com.telvilor.main.dranoto.adapter

import android.net.Uri
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import com.telvilor.main.R
import com.telvilor.main.dranoto.model.DranoToForYou
import com.telvilor.main.dranoto.model.OtherDranotoForYou
import com.squareup.picasso.Picasso

class DranoToForYouAdapter : RecyclerView.Adapter<DranoToForYouAdapter.DranoToForYouViewHolder>() {
    /**
     * Null until the first set or append, and getItemCount then reports 0. After setDranoToForYous
     * this is the caller's own list object, so later appends add into that same list.
     */
    private var dranotoForYouList: ArrayList<DranoToForYou>? = null
    private var listener: DranoToForYouListener? = null

    /**
     * Returns null only while no list is set; a position outside a set list throws from
     * ArrayList.get.
     */
    fun getItem(position: Int): DranoToForYou? {
        return dranotoForYouList?.get(position)
    }

    override fun onBindViewHolder(holder: DranoToForYouViewHolder, position: Int) {
        val you = getItem(position)
        holder.bind(you)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DranoToForYouViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_dranoto_for_you, parent, false)
        return DranoToForYouViewHolder(view)
    }

    fun setDranoToForYous(dranoToForYous: ArrayList<DranoToForYou>) {
        this.dranotoForYouList = dranoToForYous
        notifyDataSetChanged()
    }

    /**
     * Creates the list on first use so that appending works without an earlier set. It then
     * requests a full refresh rather than an insertion range.
     */
    fun appendDranoToForYous(dranoToForYous: ArrayList<DranoToForYou>) {
        if (dranotoForYouList == null) dranotoForYouList = ArrayList()
        dranotoForYouList?.addAll(dranoToForYous)
        notifyDataSetChanged()
    }

    fun setListener(listener: DranoToForYouListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return dranotoForYouList?.size ?: 0
    }

    interface DranoToForYouListener {
        fun onDranoToForYouClick(dranoToForYou: DranoToForYou)
        fun onOtherDranotoClick(otherDranotoForYou: OtherDranotoForYou)
    }

    inner class DranoToForYouViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Returns null when the item is null and then leaves every view of the row as it was;
         * otherwise it fills the row and returns Unit.
         */
        fun bind(you: DranoToForYou?): Unit? {
            if (you != null) {
                // A blank or null headerUrl loads a null Uri, so Picasso shows the promo
                // placeholder drawable instead of an image.
                Picasso.get()
                    .load(if (!TextUtils.isEmpty(you.headerUrl)) Uri.parse(you.headerUrl) else null)
                    .error(R.drawable.placeholder_dranoto_promo)
                    .placeholder(R.drawable.placeholder_dranoto_promo)
                    .fit()
                    .into(itemView.findViewById<ImageView>(ViewIds.ivHeader))
                itemView.findViewById<TextView>(ViewIds.tvVoucherName).setText(
                    Html.fromHtml(you.mevoucherName),
                    TextView.BufferType.SPANNABLE
                )
                // Ezee-point vouchers show the point icon next to the bare formatted price; other
                // programs hide the icon and append programName after the price.
                if (you.redeemPayment) {
                    itemView.findViewById<TextView>(ViewIds.tvPointPrice).visibility = View.VISIBLE
                    itemView.findViewById<ImageView>(ViewIds.ivPointIcon).visibility =
                        if (you.isEzeePoint) View.VISIBLE else View.GONE
                    itemView.findViewById<TextView>(ViewIds.tvPointPrice).text =
                        if (you.isEzeePoint) you.formatPointPrice() else "${you.formatPointPrice()} ${you.programName}"
                } else {
                    itemView.findViewById<TextView>(ViewIds.tvPointPrice).visibility = View.GONE
                    itemView.findViewById<ImageView>(ViewIds.ivPointIcon).visibility = View.GONE
                }

                if (you.cashPayment) {
                    itemView.findViewById<TextView>(ViewIds.tvCashPrice).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(ViewIds.tvCashPrice).text =
                        you.formatCashPrice()
                } else {
                    itemView.findViewById<TextView>(ViewIds.tvCashPrice).visibility = View.GONE
                }
                // The separator appears only between two shown prices: cash and redeem both true
                // shows it, while cash alone hides it.
                itemView.findViewById<TextView>(ViewIds.tvPriceSeparator).visibility = if (you.cashPayment && you.redeemPayment) View.VISIBLE else View.GONE
                // A zero count hides both the toggle and the nested list card; any other count
                // shows the toggle and applies the item's stored isVisible state.
                if (you.otherDranotoCount != 0) {
                    itemView.findViewById<LinearLayout>(ViewIds.llOtherDranotoToggle).visibility = View.VISIBLE
                    updateExpandedViews(you, itemView)
                } else {
                    itemView.findViewById<LinearLayout>(ViewIds.llOtherDranotoToggle).visibility = View.GONE
                    itemView.findViewById<CardView>(ViewIds.cvOtherDranotoList).visibility = View.GONE
                }
                itemView.findViewById<TextView>(ViewIds.tvOtherDranotoCount).text =
                    "${you.otherDranotoCount} dranoto lainnya!"

                // Listeners are reassigned on every bind so that their lambdas capture the item
                // now bound to this recycled holder.
                val firstIcon = itemView.findViewById<ImageView>(ViewIds.ivExpand)
                firstIcon.setOnClickListener { view -> toggleOnFirstIcon(this, you, view) }

                val secondIcon = itemView.findViewById<ImageView>(ViewIds.ivCollapse)
                secondIcon.setOnClickListener { view -> toggleOnSecondIcon(this, you, view) }

                val programName: String? = you.programName
                val isEzeePoint = you.isEzeePoint
                // The nested adapter follows the same point display rule as this row: isEzeePoint
                // shows the icon, and otherwise programName becomes the price suffix.
                val mAdapter = OtherDranotoAdapter(isEzeePoint, programName)

                mAdapter.setListener { otherDranoto ->
                    this@DranoToForYouAdapter.listener?.onOtherDranotoClick(otherDranoto)
                }
                itemView.findViewById<RecyclerView>(
                    ViewIds.historyList
                ).adapter = mAdapter
                // The list is set after the adapter is attached and its listener installed; every
                // bind creates a new nested adapter.
                mAdapter.setOtherDranotoList(you.otherEvouchers)
                itemView.setOnClickListener { view -> onDranoToClick(this@DranoToForYouAdapter,you, view) }
                itemView.findViewById<LinearLayout>(ViewIds.llOtherDranotoToggle).setOnClickListener { view -> toggleOnLayoutClick(this, you, view) }
                return Unit
            }
            return null
        }

        /**
         * Flips the flag on the model rather than on the holder, so the state stays with the item
         * across recycling.
         */
        private fun toggleExpanded(you: DranoToForYou, view: View) {
            you.isVisible = !you.isVisible
            updateExpandedViews(you, view)
        }

        /**
         * A false isVisible shows the collapse icon and the nested list card and hides the expand
         * icon; true reverses all three.
         */
        private fun updateExpandedViews(you: DranoToForYou, view: View) {
            view.findViewById<ImageView>(ViewIds.ivExpand).visibility =
                if (!you.isVisible) View.GONE else View.VISIBLE
            view.findViewById<ImageView>(ViewIds.ivCollapse).visibility =
                if (!you.isVisible) View.VISIBLE else View.GONE
            view.findViewById<CardView>(ViewIds.cvOtherDranotoList).visibility =
                if (!you.isVisible) View.VISIBLE else View.GONE
        }

        private fun onDranoToClick(
            adapter: DranoToForYouAdapter,
            you: DranoToForYou,
            view: View
        ) {
            // Nothing happens while no listener is set.
            adapter.listener?.onDranoToForYouClick(you)
        }

        /**
         * The expand icon, the collapse icon and the toggle layout each reach toggleExpanded with
         * holder.itemView, so the lookups search the whole row rather than only the tapped child.
         */
        private fun toggleOnFirstIcon(
            holder: DranoToForYouViewHolder,
            you: DranoToForYou,
            view: View
        ) {
            holder.toggleExpanded(you, holder.itemView)
        }

        private fun toggleOnSecondIcon(
            holder: DranoToForYouViewHolder,
            you: DranoToForYou,
            view: View
        ) {
            toggleExpanded(you, holder.itemView)
        }

        private fun toggleOnLayoutClick(
            holder: DranoToForYouViewHolder,
            you: DranoToForYou,
            view: View
        ) {
            toggleExpanded(you, holder.itemView)
        }

    }
}
