/*
 * A one-button dialog that the user can only close with buttonBack. setListener must be called
 * before the dialog is shown. Clicking the button calls onAction and then dismisses the dialog.
 * onStart shrinks the window to fit its content.
 */
package app.ui.dialog2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import app.databinding.DialogSuccessChangePinBinding

class ActionDialogFragment : DialogFragment() {
    /**
     * The binding is inflated lazily from the fragment's layoutInflater on first access, which
     * happens in onCreateView.
     */
    private val binding by lazy { DialogSuccessChangePinBinding.inflate(layoutInflater) }
    /**
     * The listener is a plain field, not an argument, so it is gone if the system recreates the
     * fragment.
     */
    private var listener: ActionListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): LinearLayout {
        return binding.root
    }

    fun setListener(listener: ActionListener): ActionDialogFragment {
        this.listener = listener
        return this
    }

    override fun onStart() {
        super.onStart()
        // The dialog exists by onStart, and setting the size after super.onStart replaces the
        // default window width.
        dialog!!.window?.apply {
            setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.buttonBack.setOnClickListener(::onActionClick)
        // Back presses and outside touches then leave the dialog open.
        isCancelable = false
    }

    private fun onActionClick(view: View) {
        // The listener runs before dismiss(), which is the reverse of ConfirmDialogFragment's confirm
        // order.
        listener?.onAction()
        dismiss()
    }

    interface ActionListener {
        fun onAction()
    }
}
