/*
 * Lists BankInfo payment options in a RecyclerView. Each row shows the bank's name and a logo
 * loaded by Picasso, and taps are reported to an OnPaymentClickListener. setPayments swaps the
 * whole list and redraws all rows.
 */
package app.ui.adapter2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RowTopupBraneliaBinding as RowTopupPaymentBinding
import com.squareup.picasso.Picasso
import payment.bank.BankInfo

class TopupPaymentAdapter : RecyclerView.Adapter<TopupPaymentAdapter.PaymentViewHolder>() {
    private var payments: ArrayList<BankInfo>? = null
    private var listener: OnPaymentClickListener? = null

    /**
     * Returns null when no list is set; getItemCount is 0 in that case, so binding does not
     * normally reach it.
     */
    private fun getItem(position: Int) = payments?.get(position)

    override fun onBindViewHolder(holder: PaymentViewHolder, position: Int) {
        // The listener is passed at bind time, so after setListener only rows bound later report
        // to the new listener.
        holder.bind(getItem(position), listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentViewHolder {
        val binding = RowTopupPaymentBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        return PaymentViewHolder(binding)
    }

    fun setPayments(payments: ArrayList<BankInfo>?) {
        this.payments = payments
        notifyDataSetChanged()
    }

    fun setListener(listener: OnPaymentClickListener?) {
        this.listener = listener
    }

    override fun getItemCount() = payments?.size ?: 0

    interface OnPaymentClickListener {
        fun onPaymentClick(item: BankInfo)
    }

    inner class PaymentViewHolder(private val binding: RowTopupPaymentBinding)
        : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: BankInfo?, listener: OnPaymentClickListener?) {
            // A null item leaves the row's text, image and click handler as they were.
            if (item == null) {
                return
            }
            binding.textViewBankName.text = item.bankName
            Picasso.get()
                    .load(item.bankLogo)
                    .into(binding.imageViewBank)
            binding.root.setOnClickListener {
                listener?.onPaymentClick(item)
            }
        }
    }
}
