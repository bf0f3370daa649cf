/*
 * Shows delivery addresses as rows and highlights the one whose id matches the selected address.
 * Callers set the list and the selection through properties whose setters redraw every row. A row
 * tap is not applied here but reported to an AddressActionListener, so the caller must assign
 * selectedAddress itself for the highlight to move. The inner view holder reads the adapter's
 * current selection each time it binds.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RowDeliveryAddressBinding
import app.model2.Address2 as Address
import com.telvilor.main.R

class AddressAdapter : RecyclerView.Adapter<AddressAdapter.AddressViewHolder>() {

    /**
     * Null means no data: getItemCount then returns 0, so bind is never reached with a missing
     * list.
     */
    var addresses: ArrayList<Address>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Compared by addressId, not by reference, so a freshly loaded copy of the same address still
     * shows as selected.
     */
    var selectedAddress: Address? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var listener: AddressActionListener? = null

    private fun getItem(position: Int): Address? = addresses?.get(position)

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        holder.bind(getItem(position), listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val binding = RowDeliveryAddressBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)

        return AddressViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return if (addresses == null) 0 else addresses!!.size
    }

    /**
     * Inner so that bind can read the adapter's selectedAddress.
     */
    inner class AddressViewHolder(private val binding: RowDeliveryAddressBinding) :
            RecyclerView.ViewHolder(binding.root) {

        fun bind(address: Address?, listener: AddressActionListener?) {
            if (address == null) return
            binding.textViewAddressName.text = address.addressName
            binding.textViewReceiverName.text = address.receiverName
            binding.textViewReceiverAddress.text = address.address
            binding.textViewReceiverPhone.text = address.receiverMobile

            // Cleared before isChecked is set so that a listener left on a recycled checkbox is
            // not fired by this programmatic change.
            binding.checkbox.setOnCheckedChangeListener(null)
            binding.checkbox.isChecked = selectedAddress?.addressId == address.addressId

            if (address.addressIsDefault) {
                binding.textViewPrimary.visibility = View.VISIBLE
            } else {
                binding.textViewPrimary.visibility = View.GONE
            }

            // Uses the same id test as the checkbox, so the checked state and the highlighted
            // background always agree.
            if (selectedAddress?.addressId == address.addressId) {
               binding.container.setBackgroundResource(R.drawable.bg_checked_addres)
            } else {
                binding.container.setBackgroundResource(R.drawable.round_edit_text)
            }

            // Tapping anywhere on the row reports it through onSelect; with no listener set, taps
            // do nothing.
            binding.root.setOnClickListener { handleSelect(listener, address, it) }
            binding.textViewDelete.setOnClickListener { handleEdit(listener, address, it) }
            binding.textViewEdit.setOnClickListener { handleDelete(listener, address, it) }
        }

        private fun handleSelect(listener: AddressActionListener?,
                                 address: Address, view: View) {
            listener?.onSelect(address)
        }

        private fun handleEdit(listener: AddressActionListener?,
                               address: Address, view: View) {
            listener?.onEdit(address)
        }

        private fun handleDelete(listener: AddressActionListener?,
                                 address: Address, view: View) {
            listener?.onDelete(address)
        }
    }

    interface AddressActionListener {
        fun onSelect(address: Address)

        fun onEdit(address: Address)

        fun onDelete(address: Address)
    }
}
