/*
 * Binds a list of OutletDetail search results into RecyclerView rows and forwards taps on parts of
 * a row to a SearchActionListener. Each row shows a banner, logo, name, hashtags, an optional
 * voucher block with point and cash prices, and a list of stores. setResults swaps the list
 * without notifying, while addResults appends and refreshes. onBindViewHolder hands each row its
 * result together with the listener current at that moment. ViewHolder.bind resets every view on
 * each call, because a recycled row still shows the previous result until it is overwritten.
 */
package search

import android.graphics.Typeface
import android.net.Uri
import android.text.SpannableString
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
import app.outlet.OutletDetail
import app.util.formatNumber

import com.telvilor.main.R
import com.greenfrvr.hashtagview.HashtagView
import com.squareup.picasso.Picasso

import outlet.model.Store
import outlet.model.Voucher

class SearchResultAdapter :
    RecyclerView.Adapter<SearchResultAdapter.ViewHolder>() {

    /**
     * Read at bind time, so each row's click lambdas keep the listener that was set when the row
     * was last bound.
     */
    private var listener: SearchActionListener? = null
    /**
     * A null list means no data, and getItemCount then reports 0 rows.
     */
    private var results: ArrayList<OutletDetail>? = null

    /**
     * Every callback gets the bound row's result or parts of it, and any of them can be null when
     * the result or its voucher is missing.
     */
    interface SearchActionListener {
        fun onItemSelected(detail: OutletDetail?)
        fun onItemFavorite(detail: OutletDetail?)
        fun onItemShare(detail: OutletDetail?)
        fun onChatClicked(dranoto: Voucher?, outletId: Long?)
        fun onDirectionsClicked(dranoto: Voucher?, outletId: Long?)
        fun onStoreClicked(store: Store, outletId: Long?)
    }

    fun setListener(actionListener: SearchActionListener) {
        listener = actionListener
        // Rebinds the visible rows so their click lambdas pick up the new listener instead of the
        // old one.
        notifyDataSetChanged()
    }

    fun setResults(list: ArrayList<OutletDetail>?) {
        // Only the reference is stored, and no notify call is made, so the change shows only after
        // the next refresh.
        results = list
    }

    fun getResult(position: Int): OutletDetail? {
        // Returns null only when no list is set. A position outside the list still throws from
        // ArrayList.get.
        val r = results ?: return null

        return r[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.row_search_result, null)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        // The result is only null when no list is set, and then getItemCount returns 0, so no rows
        // are bound.
        viewHolder.bind(getResult(position), listener)
    }

    override fun getItemCount(): Int {
        return if (results == null) 0 else results!!.size
    }

    fun addResults(searchResults: ArrayList<OutletDetail>) {
        // Creates the list on first use, so the first page of results needs no prior setResults
        // call.
        if (results == null) {
            results = ArrayList<OutletDetail>()
        }
        // Appends to the stored list in place, so a list passed earlier to setResults also grows.
        results?.addAll(searchResults)

        // A full refresh rather than a range insert, so every visible row is rebound.
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Each click handler forwards to the listener only when one is set. The View argument is
         * read only by onStoreClick.
         */
        private fun onResultClick(listener: SearchActionListener?, result: OutletDetail?, view: View) {
            listener?.onItemSelected(result)
        }

        private fun onChatClick(listener: SearchActionListener?, result: OutletDetail?, view: View) {
            // The voucher and the outlet id are passed separately, so either can be null on its
            // own.
            listener?.onChatClicked(result?.dranoto, result?.outletNou)
        }

        private fun onDirectionsClick(listener: SearchActionListener?, result: OutletDetail?, view: View) {
            listener?.onDirectionsClicked(result?.dranoto, result?.outletNou)
        }

        private fun onFavoriteClick(listener: SearchActionListener?, result: OutletDetail?, view: View) {
            listener?.onItemFavorite(result)
        }

        private fun onShareClick(listener: SearchActionListener?, result: OutletDetail?, view: View) {
            listener?.onItemShare(result)
        }

        private fun onStoreClick(listener: SearchActionListener?, result: OutletDetail?, view: View) {
            // The Store comes from the tag that bind puts on each store row. A view without a
            // Store tag is ignored.
            val store = view.tag as? Store
            if (store != null) {
                listener?.onStoreClicked(store, result?.outletNou)
            }
        }

        private fun hashtag(text: String): CharSequence {
            // Prefixes each tag with '#', so "coffee" is shown as "#coffee".
            return SpannableString("#$text")
        }

        fun bind(result: OutletDetail?, listener: SearchActionListener?) {
            // A null or empty URL loads nothing, so the stub drawable replaces whatever image the
            // recycled row was showing.
            Picasso.get()
                .load(if (TextUtils.isEmpty(result?.bannerUrl)) null else Uri.parse(result?.bannerUrl))
                .error(R.drawable.stub)
                .placeholder(R.drawable.stub)
                .fit()
                .centerCrop()
                .into(itemView.findViewById<ImageView>(ViewIds.bannerImage))

            Picasso.get()
                .load(if (TextUtils.isEmpty(result?.logoUrl)) null else Uri.parse(result?.logoUrl))
                .error(R.drawable.loadingezee)
                .placeholder(R.drawable.loadingezee)
                .fit()
                .centerCrop()
                .into(itemView.findViewById<ImageView>(ViewIds.logoImage))

            itemView.findViewById<TextView>(ViewIds.nameText).text = result?.name

            // Copied into a fresh list, so a null hashtag list becomes an empty one.
            val tags = arrayListOf<String>()
            result?.hashtags?.let { tags.addAll(it) }

            itemView.findViewById<HashtagView>(ViewIds.hashtagView)
                .setData(tags) { hashtag(it) }

            // The voucher block is shown only when the result has a dranoto.
            itemView.findViewById<LinearLayout>(ViewIds.voucherLayout).visibility =
                if (result?.dranoto != null) View.VISIBLE else View.GONE

            // Hidden when the store list is either null or empty.
            itemView.findViewById<LinearLayout>(ViewIds.storesLayout).visibility =
                if (result?.stores.isNullOrEmpty()) View.GONE else View.VISIBLE

            // Loaded even when there is no voucher. In that case the URL is null and the
            // placeholder is shown.
            Picasso.get()
                .load(if (TextUtils.isEmpty(result?.dranoto?.headerUrl)) null else Uri.parse(result?.dranoto?.headerUrl))
                .error(R.drawable.loadingezee)
                .placeholder(R.drawable.loadingezee)
                .fit()
                .centerCrop()
                .into(itemView.findViewById<ImageView>(ViewIds.voucherHeaderImage))

            itemView.findViewById<TextView>(ViewIds.voucherNameText).text = result?.dranoto?.name

            // soldCodes is formatted with formatNumber and appended after a fixed label.
            itemView.findViewById<TextView>(ViewIds.soldText).text =
                "Terjual ${result?.dranoto?.soldCodes?.formatNumber()}"

            // Point price and icon are toggled as a pair. A null isRedeemPayment counts as false,
            // just as false does.
            if (result?.dranoto?.isRedeemPayment == true) {
                itemView.findViewById<TextView>(ViewIds.pointPriceText).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(ViewIds.pointIcon).visibility = View.VISIBLE

                itemView.findViewById<TextView>(ViewIds.pointPriceText).text =
                    result.dranoto?.pointPriceText
            } else {
                itemView.findViewById<TextView>(ViewIds.pointPriceText).visibility = View.GONE
                itemView.findViewById<ImageView>(ViewIds.pointIcon).visibility = View.GONE
            }

            // Cash price is shown only when isCashPayment is exactly true.
            if (result?.dranoto?.isCashPayment == true) {
                itemView.findViewById<TextView>(ViewIds.cashPriceText).visibility = View.VISIBLE

                itemView.findViewById<TextView>(ViewIds.cashPriceText).text =
                    result.dranoto?.cashPriceText
            } else {
                itemView.findViewById<TextView>(ViewIds.cashPriceText).visibility = View.GONE
            }

            // The separator appears only when both payment flags are true. For example, cash true
            // with redeem null hides it.
            itemView.findViewById<TextView>(ViewIds.priceSeparatorText).visibility =
                if ((result?.dranoto?.isCashPayment == true) && (result.dranoto?.isRedeemPayment == true)) View.VISIBLE else View.GONE

            itemView.findViewById<TextView>(ViewIds.soldText).setTypeface(
                Typeface.DEFAULT_BOLD
            )

            itemView.findViewById<TextView>(ViewIds.otherVoucherText).visibility =
                if (result?.dranoto?.otherDranoto == true) View.VISIBLE else View.GONE

            // Cleared first so store rows from a previous binding of this holder do not pile up.
            itemView.findViewById<LinearLayout>(ViewIds.storeListLayout).removeAllViews()
            // Checks only for null, so an empty list keeps this layout visible with no children.
            if (result?.stores != null) {
                itemView.findViewById<LinearLayout>(ViewIds.storeListLayout).visibility = View.VISIBLE
                for (store in result.stores.orEmpty()) {
                    val storeView = LayoutInflater.from(itemView.context)
                        .inflate(R.layout.row_search_result_store, null, false)

                    storeView.findViewById<TextView>(R.id.textViewStoreName).text =
                        store.name
                    storeView.findViewById<TextView>(R.id.textViewDistance).text =
                        store.distanceText
                    // Distance is hidden only when it is exactly 0.0. Any other value, including a
                    // negative one, is shown.
                    storeView.findViewById<TextView>(R.id.textViewDistance).visibility =
                        if (store.distance == 0.0) View.GONE else View.VISIBLE
                    // isSearchStore true makes both the name and the distance bold. Null or false
                    // keeps them regular.
                    storeView.findViewById<TextView>(R.id.textViewStoreName).setTypeface(
                        if (store.isSearchStore == true) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                    )

                    storeView.findViewById<TextView>(R.id.textViewDistance).setTypeface(
                        if (store.isSearchStore == true) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
                    )

                    // The tag carries the store to onStoreClick, so each store row reports its own
                    // store.
                    storeView.tag = store
                    storeView.setOnClickListener({ v: View ->
                        onStoreClick(
                            listener,
                            result,
                            v
                        )
                    })

                    itemView.findViewById<LinearLayout>(ViewIds.storeListLayout).addView(storeView)
                }
            } else {
                itemView.findViewById<LinearLayout>(ViewIds.storeListLayout).visibility = View.GONE
            }

            // Tapping the whole row calls onItemSelected.
            itemView.findViewById<RelativeLayout>(ViewIds.resultLayout)
                .setOnClickListener({ v: View -> onResultClick(listener, result, v) })

            // Tapping the voucher block calls onChatClicked with the voucher and the outlet id.
            itemView.findViewById<LinearLayout>(ViewIds.voucherLayout)
                .setOnClickListener({ v: View -> onChatClick(listener, result, v) })

            itemView.findViewById<TextView>(ViewIds.directionsText)
                .setOnClickListener({ v: View -> onDirectionsClick(listener, result, v) })

            // Tapping otherVoucherText calls onItemFavorite with the whole result.
            itemView.findViewById<TextView>(ViewIds.otherVoucherText)
                .setOnClickListener({ v: View -> onFavoriteClick(listener, result, v) })

            itemView.findViewById<TextView>(ViewIds.shareText)
                .setOnClickListener({ v: View -> onShareClick(listener, result, v) })
        }
    }
}
