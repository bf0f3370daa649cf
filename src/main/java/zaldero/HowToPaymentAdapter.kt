/*
 * Shows a list of PaymentInstruction entries in a RecyclerView. Each row is inflated from
 * row_how_to_payment and its HowToPaymentView receives the instruction's header and detail. A null
 * list is treated as empty.
 */
package zaldero

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import com.telvilor.main.R
import com.telvilor.main.ui.customview.HowToPaymentView

class HowToPaymentAdapter(private val items: ArrayList<PaymentInstruction>?) : RecyclerView.Adapter<HowToPaymentAdapter.HowToPaymentViewHolder>() {

    fun getItem(position: Int): PaymentInstruction? {
        // Only called by RecyclerView for positions below getItemCount, so the null-safe call
        // returns null only when the list itself is null.
        return items?.get(position)
    }

    override fun onBindViewHolder(holder: HowToPaymentViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HowToPaymentViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.row_how_to_payment, parent, false)
        return HowToPaymentViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list reports zero rows, so onBindViewHolder and getItem are never reached in that
        // case.
        return items?.size ?: 0
    }

    class HowToPaymentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The view is looked up again on every bind. A missing header shows "-", while a null
         * detail list is passed through unchanged.
         */
        fun bind(paymentInstruction: PaymentInstruction?) {
            itemView.findViewById<HowToPaymentView>(ViewIds.howToPayment)
                    .setHeader(paymentInstruction?.header ?: "-")
            itemView.findViewById<HowToPaymentView>(ViewIds.howToPayment).setDetail(paymentInstruction?.detail)
        }
    }


}
