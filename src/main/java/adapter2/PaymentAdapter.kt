/*
 * Shows a list of PaymentType rows, each with its name, an image loaded through Picasso and a
 * radio that is checked when its paytypeId matches the selected payment. A row whose branelia
 * object is present can be blocked. If that object is inactive, the row shows an activation
 * button. If it is active but its balance is below the total price, the row shows a top-up button.
 * Clicks on an open row go to the listener's onSelect, and the two buttons call onActivate and
 * onTopUp. setItems and setSelected redraw every row, but setTotalPrice does not, so the total
 * should be set before either of them.
 */
package adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PaymentChoiceBinding
import app.payment.model.PaymentType
import app.util.formatRupiah
import com.squareup.picasso.Picasso

/**
 * Adapter untuk RecyclerView - PaymentAdapter
 *
 * CATATAN UNTUK PEMULA:
 * Adapter ini berfungsi sebagai "pengelola" data untuk ditampilkan di RecyclerView.
 * Fungsi utamanya adalah mengubah data (seperti List) menjadi View yang bisa discroll.
 */
class PaymentAdapter : RecyclerView.Adapter<PaymentAdapter.PaymentViewHolder>() {

    /**
     * Interface Callback
     */
    interface PaymentListener {
        /**
         * Called from the activation button, which is visible only when branelia is present but
         * not active.
         */
        fun onActivate()
        /**
         * Called from the top-up button, which is visible only when an active balance is smaller
         * than getTotalPrice.
         */
        fun onTopUp()
        /**
         * Receives the bound payment. The adapter does not change its own selection here, so the
         * radio moves only after setSelected is called.
         */
        fun onSelect(payment: PaymentType)
    }

    /**
     * ViewHolder Class
     */
    inner class PaymentViewHolder(private val binding: PaymentChoiceBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(payment: PaymentType?) {

            // A null item returns before any view is touched, so the row keeps whatever it showed
            // when it was last bound.
            if (payment == null) return

            binding.textViewName.text = payment.paytypeName
            Picasso.get().load(payment.img).into(binding.imageView)
            // Matching is by paytypeId, so an equal id from a different PaymentType instance still
            // checks the radio.
            binding.radioButton.isChecked = getSelected()?.paytypeId == payment.paytypeId

            val paymentBalance = payment.branelia
            // This flag is recomputed on every bind and captured by the root click listener below.
            var disableClick = false

            // Every optional view is reset first because holders are recycled. Without this, a row
            // reused from a blocked wallet row would keep its top-up or activation button.
            binding.textViewBraneliaDescription.visibility = View.GONE
            binding.radioButton.visibility = View.VISIBLE
            binding.buttonAktivasi.visibility = View.GONE
            binding.buttonTopup.visibility = View.GONE
            binding.textViewBraneliaBalance.visibility = View.GONE
            binding.textViewSaldoTidakCukup.visibility = View.GONE

            // A payment with no branelia object is never blocked and keeps its radio.
            if (paymentBalance != null) {
                if (paymentBalance.isActive) {
                    binding.textViewBraneliaBalance.visibility = View.VISIBLE
                    binding.textViewBraneliaBalance.text = formatRupiah(paymentBalance.balance)
                    // The row is blocked when the amount from getTotalPrice exceeds the wallet
                    // balance. For example, 50000 against a wallet of 30000 shows the top-up
                    // button and hides the radio.
                    if (getTotalPrice() > paymentBalance.balance) {
                         disableClick = true
                         binding.textViewSaldoTidakCukup.visibility = View.VISIBLE
                         binding.buttonTopup.visibility = View.VISIBLE
                         binding.radioButton.visibility = View.GONE
                    }
                }
                else {
                    // An inactive wallet is blocked whatever the price, and its radio is replaced
                    // by the description and activation button.
                    binding.textViewBraneliaDescription.visibility = View.VISIBLE
                    binding.buttonAktivasi.visibility = View.VISIBLE
                    binding.radioButton.visibility = View.GONE
                    disableClick = true
                }
            }

            // Setting the listener on each bind replaces the previous one, so a recycled row never
            // selects the payment it showed before.
            binding.root.setOnClickListener {
                if (disableClick) return@setOnClickListener
                listener?.onSelect(payment)
            }

            binding.buttonAktivasi.setOnClickListener {
                listener?.onActivate()
            }

            binding.buttonTopup.setOnClickListener {
                listener?.onTopUp()
            }
        }
    }

    /**
     * Changed only through setSelected, never by a row click.
     */
    private var selected: PaymentType? = null
    private var listener: PaymentListener? = null
    /**
     * While this is null, getItemCount returns 0.
     */
    private var items: ArrayList<PaymentType>? = null
    /**
     * Starts at 0, so until setTotalPrice is called an active wallet is blocked only if its
     * balance is negative.
     */
    private var totalPrice: Long = 0L

    /**
     * Returns null when there is no list. An index outside a non-null list throws from ArrayList.
     */
    private fun getItem(i: Int): PaymentType? {
        items?.also {
            return it[i]
        }
        return null
    }

    fun getSelected(): PaymentType? {
        return selected
    }

    fun getTotalPrice(): Long {
        return totalPrice
    }

    override fun onBindViewHolder(holder: PaymentViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PaymentViewHolder {
        return PaymentViewHolder(PaymentChoiceBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    fun setListener(listener: PaymentListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return if (items == null) 0 else items!!.size
    }

    fun setItems(value: ArrayList<PaymentType>?) {
        items = value
        notifyDataSetChanged()
    }

    fun setSelected(payment: PaymentType?) {
        selected = payment
        notifyDataSetChanged()
    }

    /**
     * No redraw happens here, so rows already bound keep their old insufficient-balance state
     * until they are bound again.
     */
    fun setTotalPrice(value: Long) {
        totalPrice = value
    }

}
