/*
 * A yes/no dialog. Its cancel text only closes it, and its continue button closes it and then
 * tells the ConfirmListener. setListener must be called before showing. Neither back nor an
 * outside touch closes it, and the window wraps its content from onStart.
 */
package app.ui.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import app.databinding.DialogChangePhoneNumberBinding

class ConfirmDialogFragment : DialogFragment() {
    private val binding by lazy { DialogChangePhoneNumberBinding.inflate(layoutInflater) }
    /**
     * This field is not kept in arguments, so after recreation confirm only dismisses.
     */
    private var listener: ConfirmListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): LinearLayout {
        return binding.root
    }

    fun setListener(listener: ConfirmListener): ConfirmDialogFragment {
        this.listener = listener
        return this
    }

    override fun onStart() {
        super.onStart()
        // The dialog exists by onStart, so dialog!! holds here. The size is set after
        // super.onStart so it overrides the default width.
        dialog!!.window?.apply {
            setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.textViewCancel.setOnClickListener(::onCancelClick)
        binding.buttonLanjut.setOnClickListener(::onConfirmClick)
        // Without this, back or an outside touch would close the dialog with no callback, like
        // cancel.
        isCancelable = false
    }

    /**
     * The listener has no cancel method, so a caller can't tell a cancel from the dialog never
     * closing.
     */
    private fun onCancelClick(view: View) {
        dismiss()
    }

    private fun onConfirmClick(view: View) {
        // dismiss() runs before the listener. With no listener set, confirm behaves like cancel.
        dismiss()
        listener?.onConfirm()
    }

    interface ConfirmListener {
        fun onConfirm()
    }
}
