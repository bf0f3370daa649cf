/*
 * Custom checkout row that shows the chosen courier with its price and a date line, or a
 * description prompt when nothing is chosen. setShippingAndDate writes the name and date texts,
 * and setStore supplies the option whose name fills the time-frame slot. Both end in refreshView,
 * which picks layouts from whatever is currently stored, so they may be called in either order.
 * setLoading(true) hides the texts, and setLoading(false) restores them by rerunning refreshView.
 */
package com.telvilor.main.ezeepasar.checkout.view.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.databinding.ShippingViewBinding
import app.model2.SelectableOption
import app.model2.ShippingAndDate
import app.util.formatRupiah
import app.util.formatWithPattern
import com.google.gson.Gson
import logging.Logger

class ChooseShippingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : RelativeLayout(context, attrs) {

    private val binding = ShippingViewBinding.inflate(LayoutInflater.from(context), this, true)
    private var listener: ShippingListener? = null
    private var store: SelectableOption? = null
    private var shippingAndDate: ShippingAndDate? = null

    init {
        setupViews(context, attrs)
    }

    private fun setupViews(context: Context, attrs: AttributeSet) {
        binding.textViewChangeShipping.setOnClickListener {
            listener?.onChange()
        }
    }

    /**
     * Outcomes: no shippingAndDate shows only the description; a shipping flagged
     * isExpeditionType102 uses layoutWithoutTimeframe; otherwise a stored store uses
     * layoutWithTimeframe with date and store name, and no store falls back to
     * layoutWithoutTimeframe.
     */
    private fun refreshView() {
        if (shippingAndDate != null) {
            binding.textViewShippingName.visibility = View.VISIBLE
            binding.textViewChangeShipping.visibility = View.VISIBLE
            binding.textViewDescription.visibility = View.GONE
            // A missing shipping counts as not flagged.
            val shippingWithoutTimeframe = shippingAndDate?.shipping?.isExpeditionType102 ?: false
            if (shippingWithoutTimeframe) {
                binding.layoutWithTimeframe.visibility = View.GONE
                binding.layoutWithoutTimeframe.visibility = View.VISIBLE
                binding.textViewShippingDate.visibility = View.VISIBLE
            } else {

                store?.let { store ->
                    binding.layoutWithTimeframe.visibility = View.VISIBLE
                    binding.layoutWithoutTimeframe.visibility = View.GONE
                    binding.textViewDateWithTimeframe.text =
                        shippingAndDate?.shippingDate?.formatWithPattern("EEEE, dd MMMM yyyy")
                    binding.textViewTimeFrame.text = store.name
                } ?: run {
                    binding.layoutWithoutTimeframe.visibility = View.VISIBLE
                    binding.textViewShippingDate.visibility = View.VISIBLE
                    binding.layoutWithTimeframe.visibility = View.GONE
                }

            }

        } else {
            // The two layout containers keep whatever visibility they had before.
            binding.textViewDescription.visibility = View.VISIBLE
            binding.textViewShippingDate.visibility = View.GONE
            binding.textViewShippingName.visibility = View.GONE
            binding.textViewChangeShipping.visibility = View.GONE
        }
    }

    fun setStore(store: SelectableOption?) {
        this.store = store
        refreshView()
    }


    interface ShippingListener {
        fun onChange()
    }


    fun setListener(listener: ShippingListener) {
        this.listener = listener
    }

    /**
     * Only the four texts are hidden; layout containers keep their current visibility.
     */
    fun setLoading(loading: Boolean) {
        if (loading) {
            binding.textViewShippingDate.visibility = View.GONE
            binding.textViewShippingName.visibility = View.GONE
            binding.textViewChangeShipping.visibility = View.GONE
            binding.textViewDescription.visibility = View.GONE
        } else {
            refreshView()
        }
    }

    fun setShippingAndDate(shippingAndDate: ShippingAndDate?) {
        this.shippingAndDate = shippingAndDate

        // A price of exactly 0 shows "Gratis"; any other price goes through formatRupiah, e.g. a
        // stored price becomes the courier name followed by that formatted amount in brackets.
        val price: String? = if (shippingAndDate?.shipping?.price == 0L) {
            "Gratis"
        } else {
            shippingAndDate?.shipping?.let { it.price.formatRupiah() }
        }

        binding.textViewShippingName.text =
            "${shippingAndDate?.shipping?.courierName} (${price})"

        val shippingWithoutTimeframe = shippingAndDate?.shipping?.isExpeditionType102 ?: false


        if (shippingWithoutTimeframe) {

            // This branch requires shippingAndDate and its shippingDate to be non-null whenever
            // the flag is true, since both are forced with !!.
            val s =
                "Batas pengambilan pada Hari " + shippingAndDate!!.shippingDate!!.formatWithPattern(
                    "EEEE, dd MMMM yyyy"
                )
            binding.textViewShippingDate.text = s
        } else {
            val shippingDate =
                "Akan tiba pada Hari " + shippingAndDate?.shippingDate?.formatWithPattern("EEEE, dd MMMM yyyy")
            binding.textViewShippingDate.text = shippingDate
        }

        // Logs the formatted date serialized as JSON.
        Logger.log("setShipping" + Gson().toJson(shippingAndDate?.shippingDate?.formatWithPattern("EEEE, dd MMMM yyyy")))


        // Called last so visibility reflects the texts and data just set.
        refreshView()
    }

}
