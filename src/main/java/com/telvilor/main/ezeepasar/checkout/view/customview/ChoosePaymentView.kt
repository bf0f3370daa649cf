/*
 * Custom checkout row that shows the chosen payment type's name and icon, a loading shimmer, or an
 * error panel with retry, and passes taps to a PaymentListener. The host registers the listener
 * and then drives the display through setLoading, setPayment and setError. Each of these writes
 * view visibility directly, so the last call decides which panel shows. The loading flag stored by
 * setLoading is read by the root click handler.
 */
package com.telvilor.main.ezeepasar.checkout.view.customview

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.databinding.ChoosePaymentBinding
import app.network2.ErrorMessage2
import app.payment.model.PaymentType
import com.telvilor.main.R
import com.squareup.picasso.Picasso

class ChoosePaymentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet
) : RelativeLayout(context, attrs) {

    private val binding = ChoosePaymentBinding.inflate(LayoutInflater.from(context), this, true)
    private var listener: PaymentListener? = null
    private var payment: PaymentType? = null
    private var loading = false

    init {
        setupViews(context, attrs)
    }

    private fun setupViews(context: Context, attrs: AttributeSet) {
        // Taps on the whole row are ignored while loading is true, so the payment chooser is not
        // opened mid-request; with no listener set, a tap does nothing.
        binding.root.setOnClickListener {
            if (!loading) listener?.onPaymentClick()
        }

        // Only reports the retry; visibility is not reset here, so the error panel stays until the
        // host calls setLoading or setPayment.
        binding.errorView.setOnRefreshListener {
            listener?.onRetry()
        }

    }


    interface PaymentListener {
        fun onPaymentClick()
        fun onRetry()
    }

    /**
     * The shimmer's visibility is left as it was; only content and error panels are swapped.
     */
    fun setError(errorMessage: ErrorMessage2) {
        binding.contentLayout.visibility = View.GONE
        binding.errorView.visibility = View.VISIBLE
        binding.errorView.setText(errorMessage.toString())
    }


    fun setListener(listener: PaymentListener) {
        this.listener = listener
    }

    /**
     * The error view is hidden for both values, but contentLayout is not touched, so after
     * setError the content stays hidden until setPayment runs.
     */
    fun setLoading(loading: Boolean) {
        this.loading = loading
        binding.shimmerLayout.root.visibility = if (loading) View.VISIBLE else View.GONE
        binding.errorView.visibility = View.GONE
    }

    /**
     * A null payment hides only paymentLayout; contentLayout is still shown and the error view
     * hidden.
     */
    fun setPayment(payment: PaymentType?) {
        this.payment = payment
        if (payment != null) {
            binding.paymentLayout.visibility = View.VISIBLE
            binding.paymentName.text = payment.paytypeName

            Picasso.get()
                .load(if (!TextUtils.isEmpty(payment.img)) Uri.parse(payment.img) else null)
                .placeholder(R.drawable.loadingezee)
                .error(R.drawable.loadingezee)
                .fit()
                .centerCrop()
                .into(binding.paymentImage)

        } else {
            binding.paymentLayout.visibility = View.GONE
        }
        binding.contentLayout.visibility = View.VISIBLE
        binding.errorView.visibility = View.GONE

    }

}
