/*
 * Shows a full-screen dialog with a continue button and a later text, reports the choice to an
 * optional Listener and then closes. setListener is chained onto the new instance, onStart sizes
 * the window, and onViewCreated wires the two clicks.
 */
package app.checkout.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.fragment.app.DialogFragment

import app.databinding.DialogRunsOutCashbackBinding

/**
 * The dialog reports the user's choice through Listener. With no listener set, both buttons still
 * call dismiss() but notify nothing.
 */
class ConfirmDialog : DialogFragment() {

    interface Listener {
        fun onConfirm()
        fun onCancel()
    }

    /**
     * The listener is held only in memory, not in arguments, so a re-created instance starts with
     * null and its buttons just dismiss.
     */
    private var listener: Listener? = null

    private val binding by lazy {
        DialogRunsOutCashbackBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): RelativeLayout {
        return binding.root
    }

    /**
     * Returns this so that the call can be chained right after construction.
     */
    fun setListener(listener: Listener): ConfirmDialog {
        this.listener = listener
        return this
    }

    private fun onConfirmClicked(view: View) {
        // The listener runs before dismiss(), while the dialog is still attached.
        listener?.onConfirm()
        dismiss()
    }

    private fun onCancelClicked(view: View) {
        listener?.onCancel()
        dismiss()
    }

    /**
     * This runs after the dialog window exists. The transparent background leaves only the
     * layout's own drawing visible, and MATCH_PARENT in both directions makes the window cover the
     * screen.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside touches no longer close the dialog, so it closes only through
        // the two buttons.
        isCancelable = false

        binding.buttonContinue.setOnClickListener(::onConfirmClicked)
        // The later text follows the cancel path: onCancel runs, then dismiss.
        binding.textViewLater.setOnClickListener(::onCancelClicked)
    }
}
