/*
 * Lists promos in a RecyclerView and marks the one whose promoId matches selectedPromo, showing a
 * cancel button on that row and a use button on every other row. Setting either promos or
 * selectedPromo triggers a full rebind, so each row's button state is recomputed from
 * selectedPromo inside bind. Taps on the detail text, the use button and the cancel button go to
 * the optional PromoListener.
 */
package app.adapter5

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PromoRowBinding
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import model2.Promo

class PromoAdapter : RecyclerView.Adapter<PromoAdapter.PromoViewHolder>() {
    var promos: ArrayList<Promo>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    var listener: PromoListener? = null

    private fun getPromo(position: Int): Promo? {
        return promos?.get(position)
    }

    override fun onBindViewHolder(holder: PromoViewHolder, position: Int) {
        holder.bind(getPromo(position), listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromoViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = PromoRowBinding.inflate(inflater, parent, false)
        return PromoViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return promos?.size ?: 0
    }

    var selectedPromo: Promo? = null
        set(value) {
            field = value
            // A full rebind is needed because a new selection can move the cancel button from one
            // row to another; with selectedPromo null every row shows the use button.
            notifyDataSetChanged()
        }


    inner class PromoViewHolder(private val binding: PromoRowBinding) : RecyclerView.ViewHolder(binding.root) {
        private fun handleSelect(listener: PromoListener?, promo: Promo, view: View) {
            listener?.onPromoClick(promo)
        }

        private fun handleInfo(listener: PromoListener?, promo: Promo, view: View) {
            listener?.onPromoInfo(promo)
        }

        private fun handleMore(listener: PromoListener?, view: View) {
            listener?.onMore()
        }

        fun bind(promo: Promo?, listener: PromoListener?) {
            if (promo == null) {
                return
            }
            binding.textViewPromoName.text = promo.promoName
            binding.textViewPromoDate.text = promo.periodToFormat
            if (promo.isPromoType102) {
                binding.imageView.setImageDrawable(EzeelinkApplication.getInstance().resources.getDrawable(R.drawable.ic_promo_red))
            } else {
                binding.imageView.setImageDrawable(EzeelinkApplication.getInstance().resources.getDrawable(R.drawable.ic_promo_free_ongkir))
            }
            val promoId = promo.promoId
            val selectedId = selectedPromo?.promoId
            // Example: with selectedPromo's promoId 7, the row for promo 7 hides use and shows
            // cancel, while rows for promos 3 and 9 show use; a null selectedId gives use on every
            // row.
            if (selectedId == null || promoId != selectedId) {
                binding.buttonUse.visibility = View.VISIBLE
                binding.buttonCancel.visibility = View.GONE
            } else {
                binding.buttonUse.visibility = View.GONE
                binding.buttonCancel.visibility = View.VISIBLE
            }
            // The listeners are reset on each bind, so a recycled holder reports the promo it now
            // shows rather than the one it held before.
            binding.textViewDetail.setOnClickListener { handleSelect(listener, promo, view = it) }
            binding.buttonUse.setOnClickListener { handleInfo(listener, promo, view = it) }
            binding.buttonCancel.setOnClickListener { handleMore(listener, view = it) }
        }
    }

    interface PromoListener {
        fun onPromoClick(promo: Promo)
        fun onPromoInfo(promo: Promo)
        fun onMore()
    }
}
