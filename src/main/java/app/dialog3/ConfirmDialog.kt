/*
 * Shows a confirmation layout as a dialog sized to its content, and reports only a tap on the
 * delete button back to the caller. The caller chains setListener after construction and then
 * shows the dialog. The binding is inflated on first use in onCreateView, and onViewCreated then
 * wires both buttons. The listener is kept only in a field, so a dialog rebuilt by the system has
 * no listener and a delete tap then only closes it.
 */
package app.dialog3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.databinding.DialogDeleteWishlistBinding

class ConfirmDialog:DialogFragment() {
    private val bindingLazy = lazy { DialogDeleteWishlistBinding.inflate(layoutInflater) }
    private val binding by bindingLazy
    private var listener:ConfirmListener?=null

    interface ConfirmListener{
        fun onConfirm()
    }

    /**
     * Dismissal is requested before the callback runs, so onConfirm fires while the dialog is
     * already closing; with no listener set, the tap only closes it.
     */
    private fun onDeleteClicked(v:View){
        dismiss()
        listener?.onConfirm()
    }

    private fun onCancelClicked(v:View){
        dismiss()
    }

    /**
     * Returns this so the call can be chained straight onto the constructor before showing.
     */
    fun setListener(
        listener: ConfirmListener
    ):ConfirmDialog{
        this.listener = listener
        return this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This first read of binding triggers the lazy inflation; the container is ignored and the
        // size is set in onStart instead.
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Runs after super.onStart, once the dialog window is available, so that wrap-content
        // sizing overrides the default dialog width.
        dialog!!.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Method references adapt the private handlers to View.OnClickListener; the View argument
        // is unused.
        binding.deleteButton.setOnClickListener(::onDeleteClicked)
        binding.cancelText.setOnClickListener(::onCancelClicked)
    }
}
