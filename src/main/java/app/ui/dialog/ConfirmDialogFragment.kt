/*
 * Dialog fragment that asks for confirmation. The delete button calls the listener's onConfirm and
 * then dismisses, while cancel only dismisses.
 */
package app.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.fragment.app.DialogFragment
import app.databinding.DialogDeleteAddressBinding

class ConfirmDialogFragment : DialogFragment() {

    private var listener: Listener? = null

    private val binding by lazy { DialogDeleteAddressBinding.inflate(layoutInflater) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Clicks are wired here because the lazy binding is first inflated in this call.
        binding.buttonDelete.setOnClickListener(::onConfirmClick)
        binding.textViewCancel.setOnClickListener(::onCancelClick)
        return binding.root
    }

    public override fun onStart() {
        super.onStart()
        // Sized once the dialog window exists, so the window wraps the layout's content.
        dialog!!.window?.setLayout(WRAP_CONTENT, WRAP_CONTENT)
    }

    private fun onConfirmClick(view: View?) {
        listener?.onConfirm()
        dismiss()
    }

    /**
     * The listener hears nothing on cancel.
     */
    private fun onCancelClick(view: View?) {
        dismiss()
    }

    interface Listener {
        fun onConfirm()
    }
    fun setListener(listener: Listener): ConfirmDialogFragment {
        this.listener = listener
        return this
    }
}
