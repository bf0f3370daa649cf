/*
 * Shows a list of bank accounts in a RecyclerView and tracks one selected account. setItems
 * replaces the list and selects the first account flagged as default. Each bound row compares
 * itself with that selection to show a checked or unchecked icon, and a row tap moves the
 * selection and redraws every row. Both paths read the shared items and selected fields, so
 * setItems must run before any rows appear.
 */
package com.telvilor.main.branelia.adapter

import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import app.bank.model.BankAccount
import com.telvilor.main.R
import com.squareup.picasso.Picasso
import app.di3.ViewIds

class OwnBankAdapter() : androidx.recyclerview.widget.RecyclerView.Adapter<OwnBankAdapter.OwnBankViewHolder>() {

    /**
     * Null until setItems is called; while it is null the adapter reports zero rows.
     */
    private var items: ArrayList<BankAccount>? = null
    /**
     * Each bound row is compared with this using ==, so it must equal one of the items for a check
     * to show.
     */
    private var selected: BankAccount? = null

    /**
     * Returns null only while no list is set; otherwise position must be below getItemCount().
     */
    fun getItem(position: Int): BankAccount? {
        return if (items == null) null else items!![position]
    }

    fun getSelected(): BankAccount? {
        return selected
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OwnBankViewHolder {
        val view: View = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_list_own_bank, parent, false)

        return OwnBankViewHolder(view)
    }

    override fun onBindViewHolder(holder: OwnBankViewHolder, position: Int) {
        holder.bind(getItem(position), this)
    }

    override fun getItemCount(): Int {
        return if (items == null) 0 else items!!.size
    }



    /**
     * Replaces the list and resets the selection, even if the user had chosen one; a list with no
     * isDefault == true entry leaves nothing selected.
     */
    fun setItems(items: ArrayList<BankAccount>?) {
        this.items = items
        selected = if (items == null) null else items
            .firstOrNull { item -> item.isDefault == true } // first item flagged as default, or null
        notifyDataSetChanged()
    }

    /**
     * Does not redraw; callers must notify the adapter for the check icons to change.
     */
    fun setSelected(selected: BankAccount?) {
        this.selected = selected
    }

    class OwnBankViewHolder(itemView: View) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(itemView) {
        fun bind(transaction: BankAccount?, adapter: OwnBankAdapter) {

            // Only the row equal to the selection gets the check image; every other row is reset
            // to unchecked because holders are reused.
            if (adapter.getSelected() == transaction) {
                itemView.findViewById<ImageView>(ViewIds.checkImage).setImageResource(R.drawable.ic_branelia_asset_check)
            } else {
                itemView.findViewById<ImageView>(ViewIds.checkImage)
                    .setImageResource(R.drawable.ic_branelia_asset_uncheck)
            }

            // A null or empty logo loads no image, so the placeholder drawable stays in place.
            Picasso.get().load(if (TextUtils.isEmpty(transaction?.logo)) null else Uri.parse(transaction?.logo))
                .placeholder(R.drawable.loadingezee)
                .error(R.drawable.loadingezee)
                .fit()
                .centerCrop()
                .into(itemView.findViewById<ImageView>(ViewIds.logoImage))


            itemView.findViewById<TextView>(ViewIds.accountNumberText).setText(transaction?.rekNo.toString())
            itemView.findViewById<TextView>(ViewIds.accountNameText).setText(transaction?.rekName)

            itemView.setOnClickListener { view -> onRowClick(transaction, adapter, view) }
        }

        /**
         * Null rows are ignored; otherwise the full-list refresh rebinds every row, which clears
         * the old check and draws the new one.
         */
        private fun onRowClick(transaction: BankAccount?, adapter: OwnBankAdapter, view: View) {
            if (transaction != null) {
                adapter.setSelected(transaction)
                adapter.notifyDataSetChanged()
            }

        }




    }

}
