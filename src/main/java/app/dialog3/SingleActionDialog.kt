/*
 * Shows a result message in a dialog that cannot be cancelled, with one button that closes it and
 * then notifies the caller. The caller chains setListener before showing the dialog. Because the
 * dialog is not cancelable, the button tap is the only way it closes, so onAction is the caller's
 * single signal that the user has left.
 */
package app.dialog3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import app.databinding.DialogSuccessChangePasswordBinding

class SingleActionDialog : DialogFragment() {
    private val bindingLazy = lazy {
        DialogSuccessChangePasswordBinding.inflate(
            layoutInflater
        )
    }

    private val binding by bindingLazy
    /**
     * The listener is null until setListener is called; if none is set, the button only dismisses.
     */
    private var listener:SingleActionListener?=null

    interface SingleActionListener{
        fun onAction()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): LinearLayout {
        return binding.root
    }

    fun setListener(
        listener: SingleActionListener
    ):SingleActionDialog{
        this.listener = listener
        return this
    }

    /**
     * dismiss is requested first and onAction runs afterwards, the same order ConfirmDialog uses.
     */
    private fun onButtonBackHomeClicked(v:View){
        dismiss()
        listener?.onAction()
    }

    override fun onStart() {
        super.onStart()
        dialog!!.window?.setLayout(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.buttonBackHome.setOnClickListener(::onButtonBackHomeClicked)
        // Disables back-press and outside-tap dismissal, so the dialog can close only through
        // buttonBackHome.
        isCancelable = false
    }
}
