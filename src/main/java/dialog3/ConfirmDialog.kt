/*
 * Shows a fixed layout as a dialog that cannot be cancelled. Its one button calls the registered
 * ConfirmListener, if there is one, and then dismisses the dialog. The layout is inflated lazily
 * through view binding and returned from onCreateView, and onStart sizes the window to wrap its
 * content.
 */
package dialog3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import app.databinding.DialogInformationChangeStockBinding

class ConfirmDialog : DialogFragment() {

    private val binding by lazy { DialogInformationChangeStockBinding.inflate(layoutInflater) }

    private var listener: ConfirmListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): LinearLayout {
        return binding.root
    }

    fun setListener(listener: ConfirmListener): ConfirmDialog {
        this.listener = listener
        return this
    }

    override fun onStart() {
        super.onStart()
        dialog!!.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.buttonOke.setOnClickListener {
            listener?.onConfirm()
            dismiss()
        }

        // With cancelable off, the back button and outside taps do not close the dialog, so the
        // button is the only way this code closes it.
        isCancelable = false
    }

    interface ConfirmListener{
        fun onConfirm()
    }
}
