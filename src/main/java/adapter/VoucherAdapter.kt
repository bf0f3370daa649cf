package adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import voucher3.Voucher

/**
 * The vouchers of a loyalty card (none until a loader fills them), one row each showing the voucher's name. A tap on a row hands
 * its voucher to the listener.
 */
class VoucherAdapter : RecyclerView.Adapter<VoucherAdapter.VoucherViewHolder>() {
    private val vouchers = ArrayList<Voucher>()
    private var listener: OnVoucherClickListener? = null

    fun setListener(listener: OnVoucherClickListener?) {
        this.listener = listener
    }

    override fun getItemCount(): Int = vouchers.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoucherViewHolder =
        VoucherViewHolder(TextView(parent.context))

    override fun onBindViewHolder(holder: VoucherViewHolder, position: Int) {
        val voucher = vouchers[position]
        (holder.itemView as TextView).text = voucher?.vcName
        holder.itemView.setOnClickListener { listener?.onVoucherClicked(voucher) }
    }

    class VoucherViewHolder(itemView: TextView) : RecyclerView.ViewHolder(itemView)

    interface OnVoucherClickListener {
        fun onVoucherClicked(voucher: Voucher?)
    }
}
