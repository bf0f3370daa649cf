/*
 * Bottom sheet with a close icon and two action buttons. Either button notifies the optional
 * listener and then dismisses the sheet. The caller attaches the listener with the chained
 * setListener before showing the sheet.
 */
package app.ui.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.databinding.TimeFrameQuotaBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class ActionSheet() : BottomSheetDialogFragment() {
    constructor(activity: Activity) : this()

    /**
     * Inflated on first access, in onCreateView, so the views exist before onViewCreated wires
     * their clicks.
     */
    private val binding by lazy { TimeFrameQuotaBinding.inflate(layoutInflater)  }

    private var listener: Listener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): LinearLayout {
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.imageViewClose.setOnClickListener(::onDismissClick)
        binding.buttonCheckout.setOnClickListener(::onFirstClick)
        binding.buttonChangeDate.setOnClickListener(::onSecondClick)
    }
    /**
     * Closing does not notify the listener.
     */
    private fun onDismissClick(view: View) {
        dismiss()
    }

    /**
     * With no listener set, the click only dismisses.
     */
    private fun onFirstClick(view: View?) {
        listener?.onFirstAction()
        dismiss()
    }

    private fun onSecondClick(view: View?) {
        listener?.onSecondAction()
        dismiss()
    }

    fun setListener(listener: Listener): ActionSheet {
        this.listener = listener
        return this
    }

    interface Listener {
        fun onFirstAction()
        fun onSecondAction()
    }
}
