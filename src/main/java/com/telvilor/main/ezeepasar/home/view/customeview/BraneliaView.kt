/*
 * A custom LinearLayout that shows a card's balance or an activation prompt, and passes user taps
 * to a host through BraneliaListener. At construction it reads styled attributes once to decide
 * whether the top-up row is shown, then wires the refresh, activate, top-up and balance taps to
 * the listener. The host must call setListener; taps made before that do nothing. setBranelia
 * switches between the active and non-active layouts, while setError and setLoading each toggle
 * their own view and leave the others as they are.
 */
package com.telvilor.main.ezeepasar.home.view.customeview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import app.databinding.BraneliaViewBinding
import com.telvilor.main.R
import app.model.Card
import app.network2.ErrorMessage2
import app.util.formatRupiah
import app.log.Logger

class BraneliaView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    /**
     * Inflating with attachToRoot set to true adds the layout's views as children of this
     * LinearLayout.
     */
    private val binding = BraneliaViewBinding
            .inflate(LayoutInflater.from(context), this, true)

    private var listener: BraneliaListener? = null

    interface BraneliaListener {
        fun onRefresh()

        fun onActivateClick()

        fun onTopUpClick()

        fun onDetailClick()
    }

    init {
        initAttributes(context, attrs)
    }

    /**
     * When attrs is null the styling step is skipped, but the click wiring below still runs.
     */
    private fun initAttributes(context: Context, attrs: AttributeSet?) {
        attrs?.let {
            val attr = context.theme.obtainStyledAttributes(it, R.styleable.BraneliaView, 0, 0)
            // The first attribute is read but not applied to any view.
            attr.getBoolean(0, true)
            // Index 1 defaults to true, so the top-up row stays visible unless the attribute is
            // set to false.
            val hasTopupButton = attr.getBoolean(1, true)
            // The TypedArray is recycled once both values are read, as obtainStyledAttributes
            // requires.
            attr.recycle()
            binding.layoutTopup.visibility = if(hasTopupButton) View.VISIBLE else View.GONE
        }

        binding.simpleErrorView.setOnRefreshListener {
            listener?.onRefresh()
        }
        binding.buttonAktivasi.setOnClickListener {
            listener?.onActivateClick()
        }

        binding.topupButton.setOnClickListener {
            listener?.onTopUpClick()
        }

        binding.layoutSaldo.setOnClickListener {
            listener?.onDetailClick()
        }


    }


    fun showNonActiveLayout() {
        binding.relativeLayoutActiveBranelia.visibility = View.GONE
        binding.linearLayoutNonActiveBranelia.visibility = View.VISIBLE
    }

    /**
     * Only the error view is shown; the active, non-active and loading views keep their current
     * visibility.
     */
    fun setError(errorMessage: ErrorMessage2) {
        binding.simpleErrorView.visibility = View.VISIBLE
        binding.simpleErrorView.setText(errorMessage.toString())

    }


    fun setBranelia(branelia: Card) {
        if (branelia.isActive) {
            binding.linearLayoutNonActiveBranelia.visibility = View.GONE
            binding.relativeLayoutActiveBranelia.visibility = View.VISIBLE
            // A null balance shows empty text rather than a formatted amount.
            binding.textViewSaldo.text = branelia.balance?.formatRupiah() ?: ""
        } else {
            binding.relativeLayoutActiveBranelia.visibility = View.GONE
            binding.linearLayoutNonActiveBranelia.visibility = View.VISIBLE
        }


        Logger.log("status aktivasinya = ${branelia.isActive}")
    }

    fun setListener(listener: BraneliaListener) {
        this.listener = listener
    }

    fun setLoading(loading: Boolean) {
        val root = binding.shimerLoadingMainBranelia.root
        root.visibility = if(loading) View.VISIBLE else View.GONE
    }


}
