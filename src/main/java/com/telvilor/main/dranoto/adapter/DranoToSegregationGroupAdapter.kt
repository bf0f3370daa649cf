/*
 * Shows voucher groups in a RecyclerView, one row per DranoToSegregation, and nests a
 * DranoToSegregationAdapter in each row for that group's DranoTo vouchers. Selection is stored on
 * the voucher models' isSelected flags, not in views, so getSelectedVouchers rebuilds it across
 * all groups when asked and each bind reads it back. A row's select box goes through
 * onSegregationCheckedChanged, and the nested adapter's check callback writes back to that box and
 * to OnVoucherActionListener. setReadOnly and setListener apply only at the next bind, while the
 * data setters and mode toggles rebind every row.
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
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import app.network3.ApiClient
import com.telvilor.main.R
import com.telvilor.main.dranoto.model.DranoTo
import com.telvilor.main.dranoto.model.DranoToSegregation
import com.squareup.picasso.Picasso
import logging.Logger

class DranoToSegregationGroupAdapter : RecyclerView.Adapter<DranoToSegregationGroupAdapter.SegregationViewHolder>() {

    /**
     * Null until data is set, which gives zero rows; the list reference passed in is kept, so
     * later appends change the caller's list too.
     */
    private var segregations: ArrayList<DranoToSegregation>? = null
    private var selectionMode = false
    private var listener: OnVoucherActionListener? = null
    private var readOnly = false

    fun setSegregations(segregations: ArrayList<DranoToSegregation>?) {
        this@DranoToSegregationGroupAdapter.segregations = segregations
        notifyDataSetChanged()
    }

    /**
     * Does not rebind; rows pick up the new value on their next bind.
     */
    fun setReadOnly(readOnly: Boolean) {
        this.readOnly = readOnly
    }


    fun setListener(listener: OnVoucherActionListener?) {
        this.listener = listener
    }

    fun enableSelectionMode() {
        selectionMode = true
        notifyDataSetChanged()
    }

    fun disableSelectionMode() {
        selectionMode = false
        notifyDataSetChanged()
    }

    /**
     * Flattens every group's vouchers and keeps those with isSelected set; a null group list adds
     * nothing, and a null adapter list gives an empty result, so callers never receive null.
     */
    fun getSelectedVouchers(): ArrayList<DranoTo> {
        return segregations?.flatMap {
            it.segregation?.filter { v ->
                v.isSelected
            } ?: listOf()
        }?.toCollection(ArrayList()) ?: arrayListOf()
    }

    /**
     * Delegates to setSegregations, which already rebinds.
     */
    fun updateSegregations(newVouchers: ArrayList<DranoToSegregation>) {
        setSegregations(newVouchers)
        notifyDataSetChanged()
    }

    /**
     * Clears isSelected on every voucher in every group, then rebinds so each row's box and nested
     * list show the cleared state.
     */
    fun deselectAllVouchers() {
        segregations?.forEach { s ->
            s.segregation?.forEach { x ->
                x.isSelected = false
                Logger.log("masuk sini"+x.isSelected)
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Starts from an empty list when none is set, so appending never drops items.
     */
    fun addSegregations(newVouchers: ArrayList<DranoToSegregation>) {
        if (this.segregations == null) {
            this.setSegregations(ArrayList())
        }
        this.segregations?.addAll(newVouchers)
        notifyDataSetChanged()
    }

    /**
     * isChecked is the inverse of the row box state, because the bound listener passes !isChecked.
     */
    fun onSegregationCheckedChanged(isChecked: Boolean, segregation: DranoToSegregation, root: View, historyAdapter: DranoToSegregationAdapter) {
            // True when every selected voucher shares this group's mevoucherId, and also when
            // nothing is selected, because all() on an empty list is true. Example: group A has
            // vouchers selected and the user ticks group B's box, so this is false and the else
            // branch clears B's box.
            val isVoteSection =
                getSelectedVouchers().all { it.mevoucherId == segregation.mevoucherId }

            if (selectionMode && !readOnly) {
                if (isVoteSection) {
                    // Passes the box's actual state to the nested adapter.
                    historyAdapter.selectAll(!isChecked)
                    if (isChecked) {
                        // The box was unchecked, so every voucher in this group is deselected.
                        segregation.segregation?.let { vouchers ->
                            vouchers.forEach { it.isSelected = false }
                        }
                    } else {
                        segregation.segregation?.let { vouchers ->
                            vouchers.forEach {
                                if (selectionMode) {
                                    // Swiped vouchers are never selected by select-all.
                                    if (!it.isSwiped) {
                                        it.isSelected = true
                                    }
                                } else {
                                    if (it.isReceiver && it.isSwiped) return@forEach
                                    it.isSelected = true
                                }
                            }
                        }
                    }
                } else {
                    // If this box was checked, unchecking it here fires the bound listener again,
                    // re-entering this method with isChecked true.
                    val selectAllCb = root.findViewById<CheckBox>(ViewIds.selectCheckBox)
                    selectAllCb?.isChecked = false
                    historyAdapter.selectAll(isChecked)
                }
            } else {
                // Outside selection mode, or when read-only, only the nested adapter is told the
                // box state, and the models are left as they are.
                historyAdapter.selectAll(!isChecked)
            }
            // A full rebind is needed so every row re-reads the model flags, including other
            // groups' boxes.
            notifyDataSetChanged()
            Logger.log(ApiClient.getGson().toJson(getSelectedVouchers()))
            Logger.log("masuk sini"+Unit)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SegregationViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_dranoto_segregation, parent, false)
        return SegregationViewHolder(view)
    }

    override fun onBindViewHolder(holder: SegregationViewHolder, position: Int) {
        // The shared listener is passed at bind time, so a listener set later reaches a row only
        // when that row is rebound.
        holder.bind(getSegregation(position), listener)
    }

    override fun getItemCount(): Int {
        return segregations?.size ?: 0
    }

    /**
     * Returns null when no list is set, and throws for a position outside the list.
     */
    fun getSegregation(position: Int): DranoToSegregation? {
        return segregations?.get(position)
    }

    /**
     * Inner, so bind can read the adapter's selectionMode and readOnly and call
     * getSelectedVouchers.
     */
    inner class SegregationViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(segregation: DranoToSegregation?, listener: OnVoucherActionListener?) {
            with(itemView) {
                segregation?.let {
                    // Holds the same count as the Qty text.
                    val totalSegregation = it.segregation?.size

                    // An empty or null headerUrl loads nothing; error and placeholder are both the
                    // stub drawable, so the stub shows in either case.
                    Picasso.get().load(if (TextUtils.isEmpty(it.headerUrl)) null else Uri.parse(it.headerUrl))
                        .error(R.drawable.stub)
                        .placeholder(R.drawable.stub)
                        .fit()
                        .centerCrop()
                        .into(findViewById<ImageView>(ViewIds.headerImage))

                    findViewById<TextView>(ViewIds.segregationName).text = it.mevoucherName
                    findViewById<TextView>(ViewIds.qtyText).text = "Qty: ${it.segregation?.size}"
                    findViewById<TextView>(ViewIds.expiryText).text = "Exp : ${it.formatExpiredDate()}"
                    findViewById<ImageView>(ViewIds.badgeIcon).visibility = View.GONE

                    // A group with one voucher hides both the expand controls and the nested list.
                    // Otherwise the group's own isChecked flag sets visibility, so the expanded
                    // state survives recycling. With a null voucher list, this block is skipped.
                    it.segregation?.size?.let { total ->
                        findViewById<LinearLayout>(ViewIds.expandLayout)?.visibility =
                            if (total == 1) View.GONE else View.VISIBLE

                        if (total == 1) findViewById<RecyclerView>(ViewIds.historyList)?.visibility =
                            View.GONE else updateExpandVisibility(it)
                    }

                    findViewById<ImageView>(ViewIds.collapseIcon).setOnClickListener {
                        toggleExpanded(segregation)
                    }

                    findViewById<ImageView>(ViewIds.expandIcon).setOnClickListener {
                        toggleExpanded(segregation)
                    }

                    // Built fresh on every bind; its check boxes are enabled only in selection
                    // mode, and tapping a voucher opens it only outside selection mode.
                    val historyAdapter = DranoToSegregationAdapter().apply {
                        setCheckboxEnabled(selectionMode)
                        setItemClickListener {
                            if (!selectionMode) {
                                listener?.onVoucherSelected(it)
                            }
                        }
                    }

                    findViewById<RecyclerView>(ViewIds.historyList).apply {
                        this.setHasFixedSize(false)
                        this.adapter = historyAdapter
                    }
                    historyAdapter.setEVouchers(it.segregation)
                    // Gets the selection from all groups, not just this one.
                    historyAdapter.setFilterList(getSelectedVouchers())

                    // If both isSender and isReceiver are set, the receiver icon wins, because its
                    // check runs second.
                    if (it.isTransfered) {
                        if (it.isSender) {
                            findViewById<ImageView>(ViewIds.senderIcon).visibility = View.VISIBLE
                            findViewById<ImageView>(ViewIds.receiverIcon).visibility = View.GONE
                        }

                        if (it.isReceiver) {
                            findViewById<ImageView>(ViewIds.senderIcon).visibility = View.GONE
                            findViewById<ImageView>(ViewIds.receiverIcon).visibility = View.VISIBLE
                        }
                    } else {
                        findViewById<ImageView>(ViewIds.senderIcon).visibility = View.GONE
                        findViewById<ImageView>(ViewIds.receiverIcon).visibility = View.GONE
                    }

                    // set onclick
                    findViewById<LinearLayout>(ViewIds.headerLayout).setOnClickListener {
                        // check item qty
                        val isQtyOne = (segregation.segregation?.size == 1)
                        // A group with one voucher opens that voucher from the header, unless in
                        // selection mode, where the tap does nothing; larger groups expand or
                        // collapse.
                        if (isQtyOne) {
                            if (!selectionMode) {
                                listener?.onVoucherSelected(segregation.segregation?.get(0)!!)
                            }
                        } else {
                            toggleExpanded(segregation)
                        }
                    }

                    // Passes the inverted box state into onSegregationCheckedChanged.
                    val onCheckChangedListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
                        onSegregationCheckedChanged(!isChecked, it, itemView, historyAdapter)
                    }

                    findViewById<CheckBox>(ViewIds.selectCheckBox).setOnCheckedChangeListener(onCheckChangedListener)

                    // The listener is removed while the box is set from the models, so this
                    // programmatic change cannot re-enter onSegregationCheckedChanged; it is then
                    // restored and the new selection is reported.
                    historyAdapter.setCheckChangeListener { voucher ->
                        findViewById<CheckBox>(ViewIds.selectCheckBox)?.setOnCheckedChangeListener(null)
                        findViewById<CheckBox>(ViewIds.selectCheckBox)?.isChecked = (segregation.segregation?.filter { it.isSelected }?.size) != 0
                        findViewById<CheckBox>(ViewIds.selectCheckBox)?.setOnCheckedChangeListener(onCheckChangedListener)
                        listener?.onSelectedVouchersChanged(getSelectedVouchers())
                    }

                    // Reports the selection whenever the box itself is tapped.
                    findViewById<CheckBox>(ViewIds.selectCheckBox)?.setOnClickListener {
                        listener?.onSelectedVouchersChanged(getSelectedVouchers())
                    }

                    // Same detach, set and reattach pattern, so the box ends checked when at least
                    // one voucher in the group is selected, without firing selection logic.
                    findViewById<CheckBox>(ViewIds.selectCheckBox)?.setOnCheckedChangeListener(null)

                    findViewById<CheckBox>(ViewIds.selectCheckBox).isChecked = false
                    segregation.segregation?.forEach {
                        if (it.isSelected) {
                            findViewById<CheckBox>(ViewIds.selectCheckBox).isChecked = true
                            return@forEach
                        }
                    }

                    findViewById<CheckBox>(ViewIds.selectCheckBox)?.setOnCheckedChangeListener(onCheckChangedListener)

                    // apply on bind
                    if (selectionMode) {
                        findViewById<CheckBox>(ViewIds.selectCheckBox).visibility = View.VISIBLE
                        // The nested adapter receives readOnly here, not selectionMode.
                        historyAdapter.setSelectionMode(readOnly)

                        // In read-only mode, received groups are always dimmed and get no box.
                        if (readOnly) {

                            //always hide if from receiving history
                            if (it.isReceiver) {
                                // view transparent
                                this.alpha = 0.4f
                                // hide checkbox
                                findViewById<CheckBox>(ViewIds.selectCheckBox).visibility = View.INVISIBLE
                            } else {
                                // A swiped group is dimmed and has its box hidden, unless it holds
                                // more than one voucher and at least one is not swiped. Example:
                                // vouchers [swiped, not swiped] skip the first and restore alpha 1
                                // and the box on the second.
                                if (it.isSwiped) {
                                    // view transparent
                                    this.alpha = 0.4f
                                    // hide checkbox
                                    findViewById<CheckBox>(ViewIds.selectCheckBox).visibility = View.INVISIBLE

                                    if ((it.segregation?.size ?: 0) > 1) {
                                        // view recovery
                                        for (item in it.segregation ?: arrayListOf()) {
                                            if (item.isSwiped) continue
                                            this.alpha = 1f
                                            findViewById<CheckBox>(ViewIds.selectCheckBox).visibility = View.VISIBLE
                                            break
                                        }
                                    }
                                } else {
                                    this.alpha = 1f
                                    findViewById<CheckBox>(ViewIds.selectCheckBox).visibility = View.VISIBLE
                                }
                            }
                        } else {
                            // Same swiped rule as the read-only branch, but applied to received
                            // groups as well.
                            if (it.isSwiped) {
                                // view transparent
                                this.alpha = 0.4f
                                // hide checkbox
                                findViewById<CheckBox>(ViewIds.selectCheckBox).visibility = View.INVISIBLE

                                if ((it.segregation?.size ?: 0) > 1) {
                                    // view recovery
                                    for (item in it.segregation ?: arrayListOf()) {
                                        if (item.isSwiped) continue
                                        this.alpha = 1f
                                        findViewById<CheckBox>(ViewIds.selectCheckBox).visibility = View.VISIBLE
                                        break
                                    }
                                }
                            } else {
                                this.alpha = 1f
                                findViewById<CheckBox>(ViewIds.selectCheckBox).visibility = View.VISIBLE
                            }
                        }
                    } else {
                        // Alpha is reset on every path because rows are recycled and may still be
                        // dimmed from an earlier bind.
                        this.alpha = 1f
                        findViewById<CheckBox>(ViewIds.selectCheckBox).visibility = View.GONE
                    }
                    // end of on bind
                }
            }
        }

        /**
         * The expand flag is stored on the model, not the view, so it survives rebinds and
         * recycling.
         */
        private fun toggleExpanded(segregation: DranoToSegregation) {
            segregation.isChecked = !segregation.isChecked
            updateExpandVisibility(segregation)
        }

        /**
         * isChecked true means collapsed: the list and collapse icon are hidden and the expand
         * icon shows; false is the reverse.
         */
        private fun updateExpandVisibility(segregation: DranoToSegregation) {
            with(itemView) {
                findViewById<ImageView>(ViewIds.expandIcon).visibility =
                    if (!segregation.isChecked) View.GONE else View.VISIBLE
                findViewById<ImageView>(ViewIds.collapseIcon).visibility =
                    if (!segregation.isChecked) View.VISIBLE else View.GONE
                findViewById<RecyclerView>(ViewIds.historyList).visibility =
                    if (!segregation.isChecked) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * onVoucherSelected opens a single voucher, and onSelectedVouchersChanged receives the
     * flattened selection from all groups.
     */
    interface OnVoucherActionListener {
        fun onVoucherSelected(voucher: DranoTo)
        fun onSelectedVouchersChanged(vouchers: ArrayList<DranoTo>)
    }
}
