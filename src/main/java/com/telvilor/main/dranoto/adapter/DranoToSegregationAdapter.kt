/*
 * Lists vouchers with their ID and expiry date and, when checkboxes are enabled, lets the user
 * tick them. The ticked state is stored on each DranoTo as isSelected: bind copies it into the
 * checkbox and onCheckChanged writes it back. Outside selection mode a non-empty filterList limits
 * which vouchers may stay ticked, while selection mode accepts any change. Checkbox visibility and
 * row alpha depend on checkboxEnabled, selectionMode and the voucher's isReceiver and isSwiped
 * flags, and each of those setters redraws all rows. Item clicks and check changes go to two
 * lambdas that do nothing until set.
 */
package com.telvilor.main.dranoto.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import com.telvilor.main.R
import com.telvilor.main.dranoto.model.DranoTo

class DranoToSegregationAdapter : RecyclerView.Adapter<DranoToSegregationAdapter.DranoToViewHolder>() {
    private var eVouchers: ArrayList<DranoTo>? = null
    /**
     * Outside selection mode, and when this list is non-empty, only vouchers whose mevoucherId
     * appears here may stay ticked.
     */
    private var filterList: ArrayList<DranoTo>? = null
    private var checkboxEnabled = false
    private var selectionMode = false

    private var itemClickListener: (DranoTo) -> Unit = {}

    private var checkChangeListener: (DranoTo) -> Unit = {}

    fun getItem(position: Int): DranoTo? {
        return eVouchers?.get(position)
    }

    fun setSelectionMode(selectionMode: Boolean) {
        this.selectionMode = selectionMode
        notifyDataSetChanged()
    }

    /**
     * Swiped vouchers keep their current state. With three vouchers, one of them swiped,
     * selectAll(true) marks two.
     */
    fun selectAll(selected: Boolean) {
        eVouchers?.forEach { dranoTo ->
            if (!dranoTo.isSwiped) {
                dranoTo.isSelected = selected
            }
        }
        notifyDataSetChanged()
    }

    fun setFilterList(filterList: ArrayList<DranoTo>?) {
        this.filterList = filterList
        notifyDataSetChanged()
    }

    private fun onCheckedChange(
        adapter: DranoToSegregationAdapter,
        voucher: DranoTo?,
        holder: DranoToViewHolder,
        buttonView: CompoundButton?,
        isChecked: Boolean,
    ) {
        adapter.onCheckChanged(isChecked, voucher, holder.itemView)
    }

    /**
     * Runs from the checkbox listener set in bind, with view being the row whose checkbox changed.
     * Selection mode or an empty filterList accepts the new state as it is. When filterList is
     * null, neither branch writes isSelected, yet the change listener still runs.
     */
    fun onCheckChanged(isChecked: Boolean, voucher: DranoTo?, view: View) {
        if (selectionMode) {
            voucher?.isSelected = isChecked
            view.findViewById<CheckBox>(ViewIds.cbSelect).isChecked = isChecked
        } else {
            if (filterList?.size == 0) {
                voucher?.isSelected = isChecked
                view.findViewById<CheckBox>(ViewIds.cbSelect).isChecked =
                    isChecked
            }
            // The new state applies when any filter entry has a matching id; otherwise it is cleared
            if (filterList?.isNotEmpty() == true) {
                val voucherId = voucher?.mevoucherId
                if (voucherId != null && filterList?.any { dranoTo -> dranoTo.mevoucherId == voucherId } == true) {
                    voucher?.isSelected = isChecked
                    view.findViewById<CheckBox>(ViewIds.cbSelect).isChecked =
                        isChecked
                } else {
                    // Example: with filter ids A and B, ticking voucher C lands here and unticks
                    // it. Unchecking the box from inside its own listener calls onCheckChanged
                    // again with false before this call returns, so checkChangeListener runs twice
                    // for that change.
                    voucher?.isSelected = false
                    view.findViewById<CheckBox>(ViewIds.cbSelect).isChecked =
                        false
                }
            }
        }

        // Runs for every change with a non-null voucher, including changes that were rejected
        // above.
        voucher?.let { checkChangeListenerFunction(it) }
    }

    override fun onBindViewHolder(holder: DranoToViewHolder, position: Int) {
        val voucher = getItem(position)
        // The click lambda is captured at bind time. setItemClickListener does not refresh, so
        // rows bound before it keep the previous lambda until they are rebound.
        holder.bind(voucher, itemClickListener)
    }

    override fun getItemCount(): Int {
        return eVouchers?.size ?: 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DranoToViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_dranoto_segregation_child, parent, false)
        return DranoToViewHolder(view)
    }

    inner class DranoToViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(voucher: DranoTo?, listener: (DranoTo) -> Unit) {
            itemView.findViewById<TextView>(
                ViewIds.tvVoucherId
            ).text =
                "dranoTo ID : ${voucher?.tevoucherId}"
            itemView.findViewById<TextView>(
                ViewIds.tvExpiredDate
            ).text =
                "Exp : ${voucher?.formatExpiredDate()}"
            if (checkboxEnabled) {
                itemView.findViewById<CheckBox>(ViewIds.cbSelect).visibility = View.VISIBLE
                // The old listener is removed before isChecked is restored; otherwise restoring a
                // recycled row's state would fire onCheckChanged for the newly bound voucher.
                itemView.findViewById<CheckBox>(ViewIds.cbSelect).setOnCheckedChangeListener(null)
                itemView.findViewById<CheckBox>(ViewIds.cbSelect).isChecked =
                    voucher?.isSelected == true
                itemView.findViewById<CheckBox>(ViewIds.cbSelect)
                    .setOnCheckedChangeListener { buttonView, isChecked ->
                        onCheckedChange(this@DranoToSegregationAdapter, voucher, this, buttonView, isChecked)
                    }
                // Selection mode dims the row and hides the checkbox for receivers as well as
                // swiped vouchers; otherwise only swiped ones are affected. INVISIBLE keeps the
                // checkbox's space so the row layout does not shift.
                if (selectionMode) {
                    if (voucher?.isReceiver == true || voucher?.isSwiped == true) {
                        itemView.alpha = ALPHA_DISABLED
                        itemView.findViewById<CheckBox>(ViewIds.cbSelect).visibility = View.INVISIBLE
                    } else {
                        itemView.alpha = ALPHA_ENABLED
                        itemView.findViewById<CheckBox>(ViewIds.cbSelect).visibility = View.VISIBLE
                    }
                } else {
                    if (voucher?.isSwiped == true) {
                        itemView.alpha = ALPHA_DISABLED
                        itemView.findViewById<CheckBox>(ViewIds.cbSelect).visibility = View.INVISIBLE
                    } else {
                        itemView.alpha = ALPHA_ENABLED
                        itemView.findViewById<CheckBox>(ViewIds.cbSelect).visibility = View.VISIBLE
                    }
                }
            } else {
                // With checkboxes disabled, the listener is cleared and the box is removed from
                // layout. Alpha is reset because a recycled row may have been dimmed.
                itemView.findViewById<CheckBox>(ViewIds.cbSelect).setOnCheckedChangeListener(null)
                itemView.findViewById<CheckBox>(ViewIds.cbSelect).visibility = View.GONE
                itemView.alpha = ALPHA_ENABLED
            }
            itemView.setOnClickListener { view -> handleItemClick(voucher, listener, view) }
        }

        private fun handleItemClick(
            voucher: DranoTo?,
            listener: (DranoTo) -> Unit,
            view: View
        ) {
            if (voucher != null) {
                listener(voucher)
            }
        }

    }

    fun setEVouchers(arrayList: ArrayList<DranoTo>?) {
        this.eVouchers = arrayList
        notifyDataSetChanged()
    }

    fun setItemClickListener(listener: (DranoTo) -> Unit) {
        this.itemClickListener = listener
    }

    fun setCheckChangeListener(listener: (DranoTo) -> Unit) {
        this.checkChangeListener = listener
    }

    /**
     * Read by onCheckChanged on each change, so a listener set later applies from the next check
     * change on.
     */
    val checkChangeListenerFunction: (DranoTo) -> Unit
        get() = checkChangeListener

    fun setCheckboxEnabled(checkboxEnabled: Boolean) {
        this.checkboxEnabled = checkboxEnabled
        notifyDataSetChanged()
    }

    companion object {
        /**
         * Full opacity marks usable rows; 0.4 dims rows whose checkbox is hidden.
         */
        private const val ALPHA_ENABLED = 1f
        private const val ALPHA_DISABLED = 0.4f
    }
}
