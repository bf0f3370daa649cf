/*
 * Custom checkout row that shows either a default prompt or the applied promo code, and reports
 * taps to a PromoListener. setPromo stores the promo and calls refreshView, which chooses between
 * defaultLayout and contentLayout from the stored value. The close icon only resets the icon and
 * notifies the listener; the shown promo stays until the host calls setPromo again.
 */
package com.telvilor.main.ezeepasar.checkout.view.customview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.databinding.PromoBinding
import com.telvilor.main.R
import model2.Promo

class ChoosePromoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : RelativeLayout(context, attrs) {

    private val binding = PromoBinding.inflate(LayoutInflater.from(context), this, true)
    private var listener: PromoListener? = null
    private var promo: Promo? = null

    init {
        setupViews(context, attrs)
    }

    private fun setupViews(context: Context, attrs: AttributeSet) {
        // Runs while promo is still null, so the default prompt is what shows first.
        refreshView()
        binding.root.setOnClickListener {
            listener?.onPromoSelected()
        }
        // Does not clear promo or switch layouts; the host is expected to follow up with
        // setPromo(null).
        binding.closeImage.setOnClickListener {
            binding.iconImage.setImageDrawable(resources.getDrawable(R.drawable.ic_promo))
            listener?.onPromoRemoved()
        }
    }


    interface PromoListener {
        fun onPromoSelected()
        fun onPromoRemoved()
    }

    private fun refreshView() {
        promo?.let {
            binding.defaultLayout.visibility = View.GONE
            binding.contentLayout.visibility = View.VISIBLE
            // A promo with a null code shows an empty code text.
            binding.promoCodeText.text = it.code ?: ""
            if (it.isPromoType102)
                binding.iconImage.setImageDrawable(resources.getDrawable(R.drawable.ic_promo))
            else
                binding.iconImage.setImageDrawable(resources.getDrawable(R.drawable.ic_promo))
        } ?: run {
            binding.defaultLayout.visibility = View.VISIBLE
            binding.contentLayout.visibility = View.GONE
        }
    }


    fun setListener(listener: PromoListener) {
        this.listener = listener
    }

    fun setPromo(promo: Promo?) {
        this.promo = promo
        refreshView()
    }

}
