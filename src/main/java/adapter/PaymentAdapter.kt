/*
 * Shows a list of PaymentType entries as RecyclerView rows, each with an icon loaded through
 * Picasso and a tap handler. Assigning items redraws the whole list. onCreateViewHolder inflates a
 * row, and onBindViewHolder hands the entry at that position to the holder's bind. bind loads the
 * icon and wires a click listener that forwards to whatever callback the adapter holds when the
 * tap happens.
 */
package adapter

import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import com.telvilor.main.R
import com.squareup.picasso.Picasso
import zaldero.PaymentType

/**
 * Rows come from items, which may be null and then shows nothing. Taps go to the single callback
 * set by setOnClick.
 */
class PaymentAdapter : RecyclerView.Adapter<PaymentAdapter.PaymentViewHolder>() {
    var items: List<PaymentType>? = null
        set(value) {
            field = value
            // Any assignment redraws every row, even when the same list is assigned again.
            notifyDataSetChanged()
        }

    /**
     * Starts as a no-op, so taps before setOnClick do nothing. The callback is read at tap time,
     * so a later setOnClick also applies to rows already bound.
     */
    private var onClick: (PaymentType) -> Unit = {}

    fun setOnClick(onClick: (PaymentType) -> Unit) {
        this.onClick = onClick
    }

    override fun onBindViewHolder(holder: PaymentViewHolder, position: Int) =
        holder.bind(getItem(position))

    override fun getItemCount() = if (items == null) 0 else items!!.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_payment, parent, false)
        return PaymentViewHolder(v)
    }

    private fun getItem(position: Int) =
        if (items == null) null else items!![position]

    inner class PaymentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(payment: PaymentType?) {
            with(itemView) {
                // A null or empty icon passes a null Uri, so Picasso shows only the placeholder.
                // The same drawable is also the error image when a load fails.
                Picasso.get().load(if (TextUtils.isEmpty(payment?.icon)) null else Uri.parse(payment!!.icon))
                    .placeholder(R.drawable.loadingezee)
                    .error(R.drawable.loadingezee)
                    .fit()
                    .centerCrop()
                    .into(findViewById<ImageView>(ViewIds.paymentIcon))

                setOnClickListener {
                    onItemClick(payment, this@PaymentAdapter, it)
                }
            }
        }

        /**
         * Rows bound with a null payment ignore taps.
         */
        private fun onItemClick(payment: PaymentType?, adapter: PaymentAdapter, view: View) {
            if (payment != null) {
                adapter.onClick(payment)
            }
        }
    }
}
