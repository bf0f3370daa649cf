/*
 * RecyclerView adapter for row_dranoto rows, each showing one DranoTo with its image, name,
 * outlet, id, expiry, sent or received icon, stamp overlay and selection checkbox. isShowingStamps
 * is fixed at construction and decides whether transferred vouchers get a stamp; used and expired
 * vouchers show the overlay either way. setVouchers, replaceVouchers and addVouchers set, swap or
 * extend the list, and each ends in a full notifyDataSetChanged. Taps go to a
 * VoucherClickListener. selectable and locked control whether the checkbox shows and whether
 * received or swiped vouchers can be tapped, and selectedVouchers decides which boxes start
 * checked.
 */
package com.telvilor.main.dranoto.adapter

import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.R
import com.telvilor.main.dranoto.model.DranoTo
import com.squareup.picasso.Picasso
import app.di3.ViewIds

class VoucherAdapter(private val isShowingStamps: Boolean) :
        RecyclerView.Adapter<VoucherAdapter.VoucherViewHolder>() {

    private var vouchers: ArrayList<DranoTo>? = null
    /**
     * Read-only from outside. It is consulted only while selectable is true, and rows are matched
     * to it by tevoucherId.
     */
    var selectedVouchers: ArrayList<DranoTo>? = null
        private set
    /**
     * While false, bind removes the checkbox from the layout and leaves every row enabled.
     */
    private var selectable: Boolean = false
    private var listener: VoucherClickListener? = null
    /**
     * Takes effect only while selectable is true; it then dims and disables received transfers and
     * swiped vouchers.
     */
    private var locked: Boolean = false

    interface VoucherClickListener {
        fun onVoucherClick(voucher: DranoTo?)
    }

    fun setVouchers(vouchers: ArrayList<DranoTo>?) {
        this.vouchers = vouchers
        notifyDataSetChanged()
    }

    /**
     * Keeps the passed list by reference, the same as setVouchers.
     */
    fun replaceVouchers(eVouchers: ArrayList<DranoTo>) {
        setVouchers(eVouchers)
        notifyDataSetChanged()
    }

    /**
     * Creates an empty list first if none is set. Otherwise the items are appended to whatever
     * list was last given to setVouchers, so that caller's list grows too.
     */
    fun addVouchers(eVouchers: ArrayList<DranoTo>) {
        if (this.vouchers == null) setVouchers(ArrayList())
        this.vouchers?.addAll(eVouchers)
        notifyDataSetChanged()
    }

    fun setOnVoucherClickListener(listener: VoucherClickListener?) {
        this.listener = listener
    }

    fun getVoucher(index: Int): DranoTo? {
        return vouchers?.get(index)
    }

    override fun onBindViewHolder(holder: VoucherViewHolder, position: Int) {
        // A null entry is skipped, leaving the recycled row showing its previous voucher.
        getVoucher(position)?.let {
            holder.bind(it, listener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoucherViewHolder {
        return LayoutInflater.from(parent.context).inflate(
                R.layout.row_dranoto, parent, false).run {
            VoucherViewHolder(this)
        }
    }

    override fun getItemCount(): Int = vouchers?.size ?: 0

    inner class VoucherViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {

        fun bind(voucher: DranoTo?, listener: VoucherClickListener?) = with(itemView) {
            voucher?.let {

                val url = it.headerUrl
                Picasso.get()
                        .load(if (TextUtils.isEmpty(url)) null else Uri.parse(url))
                        .error(R.drawable.stub)
                        .placeholder(R.drawable.stub)
                        .fit()
                        .centerCrop()
                        .into(findViewById<ImageView>(ViewIds.voucherImage))

                findViewById<TextView>(ViewIds.voucherName).text = it.mevoucherName
                findViewById<TextView>(ViewIds.outletName).text = if (it.outlet == null) "-" else it.outlet?.name
                findViewById<TextView>(ViewIds.voucherIdLabel).text = "dranoTo ID " + it.tevoucherId
                findViewById<TextView>(ViewIds.expiryDate).text = "Exp : " + it.formatEndDate()
                // Visible for any used or expired voucher, and for a transferred one only when
                // isShowingStamps.
                findViewById<ImageView>(ViewIds.stampOverlay).visibility =
                        if ((it.isTransfered && isShowingStamps) ||
                                it.isUsed || it.isExpired) View.VISIBLE
                        else View.GONE

                // Stamp choice follows this order. For a sent transfer with stamps on, used beats
                // expired, which beats the transfer stamp. Received and untransferred vouchers get
                // only the used or expired stamp. Example: a sent, expired, unused voucher with
                // isShowingStamps shows ic_expired_stamp.
                if (it.isTransfered) {
                    if (it.isSender) {
                        (findViewById<ImageView>(ViewIds.receivedIcon)).visibility = View.GONE
                        (findViewById<ImageView>(ViewIds.sentIcon)).visibility = View.VISIBLE
                        if (isShowingStamps) {
                            // Set first so the used and expired checks below can overwrite it; a
                            // sent voucher that is neither keeps the transfer stamp.
                            findViewById<ImageView>(ViewIds.stampImage)
                                    .setImageDrawable(resources?.getDrawable(R.drawable.ic_transfer_stamp))

                            if (it.isUsed) {
                                findViewById<ImageView>(ViewIds.stampImage)
                                        .setImageDrawable(resources?.getDrawable(R.drawable.ic_used_stamp))
                            } else if (it.isExpired) {
                                findViewById<ImageView>(ViewIds.stampImage)
                                        .setImageDrawable(resources?.getDrawable(R.drawable.ic_expired_stamp))
                            }
                        }
                    }
                    // Checked separately from isSender, so a voucher flagged as both ends with the
                    // received icon visible and the sent icon hidden.
                    if (it.isReceiver) {
                        (findViewById<ImageView>(ViewIds.receivedIcon)).visibility = View.VISIBLE
                        (findViewById<ImageView>(ViewIds.sentIcon)).visibility = View.GONE
                        if (isShowingStamps && it.isUsed) {
                            findViewById<ImageView>(ViewIds.stampImage)
                                    .setImageDrawable(resources?.getDrawable(R.drawable.ic_used_stamp))
                        } else if (isShowingStamps && it.isExpired) {
                            findViewById<ImageView>(ViewIds.stampImage)
                                    .setImageDrawable(resources?.getDrawable(R.drawable.ic_expired_stamp))
                        }
                    }
                } else {
                    (findViewById<ImageView>(ViewIds.sentIcon)).visibility = View.GONE
                    (findViewById<ImageView>(ViewIds.receivedIcon)).visibility = View.GONE
                    if (isShowingStamps && it.isUsed) {
                        findViewById<ImageView>(ViewIds.stampImage)
                                .setImageDrawable(resources?.getDrawable(R.drawable.ic_used_stamp))
                    } else if (isShowingStamps && it.isExpired) {
                        findViewById<ImageView>(ViewIds.stampImage)
                                .setImageDrawable(resources?.getDrawable(R.drawable.ic_expired_stamp))
                    }
                }

                // Replaced on each bind so the click passes the voucher now in this row.
                setOnClickListener { v -> onRowClick(listener, voucher, this, v) }

                // Reset before the selection checks because rows are recycled; without it, the
                // previous voucher's checked state would carry over.
                findViewById<CheckBox>(ViewIds.selectCheckBox).visibility = View.VISIBLE
                findViewById<CheckBox>(ViewIds.selectCheckBox).isChecked = false

                if (selectable) {
                    // Compared by id, so a different object with the same tevoucherId still counts
                    // as selected. An unset selectedVouchers leaves the box unchecked.
                    selectedVouchers?.forEach { voucher1 ->
                        if (voucher1.tevoucherId == it.tevoucherId) {
                            findViewById<CheckBox>(ViewIds.selectCheckBox).isChecked = true
                        }
                    }

                    // Received transfers and swiped vouchers are the only rows that locked can
                    // disable.
                    if (((it.isTransfered && it.isReceiver) || it.isSwiped)) {
                        if (locked) {
                            // Dimmed to 0.4 alpha and made unclickable; INVISIBLE hides the
                            // checkbox but keeps its space in the layout.
                            this.alpha = 0.4f
                            findViewById<CheckBox>(ViewIds.selectCheckBox).visibility = View.INVISIBLE
                            this.isEnabled = false
                            this.isClickable = false
                        } else {
                            this.alpha = 1f
                            findViewById<CheckBox>(ViewIds.selectCheckBox).visibility = View.VISIBLE
                            this.isEnabled = true
                            this.isClickable = true
                        }
                    } else {
                        this.alpha = 1f
                        findViewById<CheckBox>(ViewIds.selectCheckBox).visibility = View.VISIBLE
                        this.isEnabled = true
                        this.isClickable = true
                    }
                } else {
                    // Restores full alpha and clickability that a locked bind of a recycled row
                    // may have removed.
                    this.alpha = 1f
                    this.isEnabled = true
                    this.isClickable = true
                    findViewById<CheckBox>(ViewIds.selectCheckBox).visibility = View.GONE
                }
            }
        }

        /**
         * Reports the tap first, then attaches a checked-change listener to this row's checkbox.
         * The checkbox gets that listener only once the row has been tapped.
         */
        private fun onRowClick(listener: VoucherClickListener?,
                               voucher: DranoTo?, thisWith: View, view: View) {
            listener?.onVoucherClick(voucher)
            thisWith.findViewById<CheckBox>(ViewIds.selectCheckBox).setOnCheckedChangeListener { buttonView, isChecked ->
                this.onCheckChanged(thisWith, buttonView, isChecked)
            }
        }

        private fun onCheckChanged(thisWith: View, buttonView: CompoundButton?, isChecked: Boolean) {
            if (isChecked) {
                thisWith.findViewById<CheckBox>(ViewIds.selectCheckBox).isChecked = true
            } else {
                thisWith.findViewById<CheckBox>(ViewIds.selectCheckBox).isChecked = false
            }
        }
    }
}
