/*
 * Shows a list of delivery addresses in a RecyclerView, one row binding per address. Assigning the
 * addresses list redraws every row. Each bind fills the row's texts, shows the primary label only
 * for the default address, and connects two row buttons to the listener passed in at bind time, so
 * a listener set later reaches only rows bound afterwards.
 */
package app.adapter4

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RowDeliveryAddressBinding
import app.model2.Address2

class AddressAdapter : RecyclerView.Adapter<AddressAdapter.AddressViewHolder>() {

    /**
     * A null list counts as zero rows in getItemCount, so getAddress is never asked for a position
     * while the list is null.
     */
    var addresses: ArrayList<Address2>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var listener: AddressListener? = null

    private fun getAddress(position: Int): Address2? {
        return addresses?.get(position)
    }
    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        holder.bind(getAddress(position), listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        return AddressViewHolder(RowDeliveryAddressBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int {
        return addresses?.size ?: 0
    }

    inner class AddressViewHolder(private val binding: RowDeliveryAddressBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(address: Address2?, listener: AddressListener?) {
            // A null address returns before any view is touched, so a recycled row keeps showing
            // whatever it was last bound to.
            if (address == null) { return }

            binding.textViewAddressName.text = address.addressName
            binding.textViewReceiverName.text = address.receiverName
            binding.textViewReceiverAddress.text = address.address
            binding.textViewReceiverPhone.text = address.receiverMobile

            // The checkbox is hidden for every row.
            binding.checkbox.visibility = View.GONE
            if (address.addressIsDefault) {
                binding.textViewPrimary.visibility = View.VISIBLE
            } else {
                binding.textViewPrimary.visibility = View.GONE
            }

            binding.textViewDelete.setOnClickListener { listener?.onAddressSelected(address) }
            binding.textViewEdit.setOnClickListener { listener?.onAddressRemoved(address) }

        }
    }

    interface AddressListener {
        fun onAddressSelected(address: Address2)
        fun onAddressRemoved(address: Address2)
    }
}
