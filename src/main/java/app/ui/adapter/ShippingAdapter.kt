/*
 * Lists courier options with a price label and an expected date, marking the one whose
 * expeditionId matches selectedShipping. Changing the selection, the date or the list redraws
 * every row. A tap only calls the ShippingListener set through setListener; the caller must then
 * set selectedShipping for the mark to move. One date is shared by all rows.
 */
package app.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.RowShippingBinding
import app.util.formatRupiah
import app.util.formatWithPattern
import com.telvilor.main.R
import model2.Courier
import java.util.Date

class ShippingAdapter(private val context: Context) : RecyclerView.Adapter<ShippingAdapter.ShippingViewHolder>() {

    var selectedShipping: Courier? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var date: Date? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private var listener: ShippingListener? = null

    var shippings: ArrayList<Courier> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Throws IndexOutOfBoundsException for a position outside shippings; the adapter only calls it
     * with positions below getItemCount.
     */
    fun getShipping(position: Int): Courier {
        return shippings[position]
    }

    override fun onBindViewHolder(holder: ShippingViewHolder, position: Int) {
        holder.bind(getShipping(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShippingViewHolder {
        val binding = RowShippingBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)

        return ShippingViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return shippings.size
    }

    fun setListener(listener: ShippingListener) {
        this.listener = listener
    }

    inner class ShippingViewHolder(private val binding: RowShippingBinding) :
            RecyclerView.ViewHolder(binding.root) {

        fun bind(shipping: Courier) {
            // A zero price shows the word Gratis instead of an amount, so a courier with price 0
            // is labelled "Name (Gratis)", while any other price goes through formatRupiah.
            val price = if (shipping.price == 0L) {
                "Gratis"
            } else {
                shipping.price.formatRupiah()
            }

            val shippingName = "${shipping.courierName} ($price)"

            binding.textViewShippingName.text = shippingName

            // Both branches format the same shared date; only the lead-in differs, arrival wording
            // for most couriers and a collection deadline when isExpeditionType102 is true. With
            // date null the template prints the word null.
            if (!shipping.isExpeditionType102) {
                val date = date?.formatWithPattern("EEEE, dd MMMM yyyy")
                binding.textViewDate.text = "Akan tiba pada Hari $date"
            } else {
                val date = date?.formatWithPattern("EEEE, dd MMMM yyyy")
                binding.textViewDate.text = "Batas pengambilan pada Hari $date"
            }

            // Selection is matched by expeditionId, and the checked state then picks the row
            // background below.
            binding.checkbox.isChecked = selectedShipping?.expeditionId == shipping.expeditionId

            if (binding.checkbox.isChecked) {
                binding.relativeLayout.background = context.resources.getDrawable(R.drawable.bg_selected_checkbox)
            } else {
                binding.relativeLayout.background = context.resources.getDrawable(R.drawable.round_edit_text_normal)
            }

            binding.root.setOnClickListener { onShippingClick(shipping, it) }
        }

        private fun onShippingClick(shipping: Courier, view: View) {
            listener?.onShippingSelected(shipping)
        }

    }

    interface ShippingListener {
        fun onShippingSelected(shipping: Courier)
    }
}
