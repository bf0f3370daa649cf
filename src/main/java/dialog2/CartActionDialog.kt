/*
 * Shows a dialog with a back-to-cart button. A click calls the listener's onConfirm and then
 * dismisses the dialog. The listener is a plain field that is not saved in state, so after the
 * fragment is recreated a click only dismisses.
 */
package dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import app.databinding.DialogChangeStockInformationBinding

class CartActionDialog : DialogFragment() {

    /**
     * Inflated on first use from the fragment's layoutInflater, and onCreateView returns its root.
     */
    private val binding by lazy { DialogChangeStockInformationBinding.inflate(layoutInflater) }
    private var listener: Listener? = null

    interface Listener {
        fun onConfirm()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): LinearLayout {
        return binding.root
    }

    /**
     * Returns this so the call can be chained before the dialog is shown.
     */
    fun setListener(listener: Listener): CartActionDialog {
        this.listener = listener
        return this
    }

    override fun onStart() {
        super.onStart()
        // Runs in onStart, after the window exists, and sizes it to wrap its content in both
        // directions.
        dialog!!.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.buttonBackToCart.setOnClickListener {
            // onConfirm runs before dismiss. With no listener set, the click only closes the
            // dialog.
            listener?.onConfirm()
            dismiss()
        }
    }

}
