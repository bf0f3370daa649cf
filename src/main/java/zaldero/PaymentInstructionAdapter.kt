/*
 * Shows a list of instruction strings as numbered rows inflated from row_payment_instruction. The
 * number comes from the holder's position and the text from the string itself. A null list yields
 * no rows.
 */
package zaldero

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.di3.ViewIds
import com.telvilor.main.R

class PaymentInstructionAdapter(private val items: ArrayList<String>?) : RecyclerView.Adapter<PaymentInstructionAdapter.PaymentInstructionViewHolder>() {

    fun getItem(position: Int): String? {
        return items?.get(position)
    }

    override fun onBindViewHolder(holder: PaymentInstructionViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentInstructionViewHolder {
        val view = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.row_payment_instruction, parent, false)
        return PaymentInstructionViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list reports zero rows, so getItem is never asked for an element.
        return items?.size ?: 0
    }

    class PaymentInstructionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Numbering is one-based from the holder's position at bind time. For example, position 0
         * shows "1. " and position 4 shows "5. ". A null detail leaves the text empty.
         */
        fun bind(detail: String?) {
            itemView.findViewById<TextView>(ViewIds.instructionNumber)
                    .setText(Integer.toString(position + 1) + ". ")
            itemView.findViewById<TextView>(ViewIds.instructionDetail).text = detail
        }
    }
}
