/*
 * Bottom sheet that reports a failed upgrade. It sets the locale from the card, shows a fixed
 * title, and uses the card's reason as the description. The try-again button fires the listener's
 * onPrimaryAction and the call-us text fires onSecondaryAction, each then dismissing. The close
 * icon dismisses without calling the listener. Callers register one Listener, either directly or
 * through setOnReapplyListener.
 */
package com.telvilor.main.branelia.dialog

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.databinding.BottomDialogFailedUpgradeBinding
import app.model.Card
import app.util2.LocaleHelper
import com.telvilor.main.R
import dialog.AppBottomSheetDialog

class FailedPrimeDialog(activity: Activity, private val braneliaData: Card) : AppBottomSheetDialog(activity) {

    /**
     * Null until set; then both actions only dismiss.
     */
    private var listener: Listener? = null

    init {
        setOwnerActivity(activity)
    }

    private val binding = BottomDialogFailedUpgradeBinding.inflate(LayoutInflater.from(context))

    private fun showFailure(languageCode: String) {
        LocaleHelper.setLocale(context, languageCode)
        binding.title.text = context.getString(R.string.failed_prime_branelia)
        // The reason comes from the card rather than a resource, so the locale switch does not
        // change it.
        binding.desc.text = braneliaData.reason
        binding.textViewCallUs.text = context.getString(R.string.failed_call_us_two)
        binding.buttonTryAgain.text = context.getString(R.string.coba_lagi)
    }

    fun setListener(listener: Listener): FailedPrimeDialog {
        this.listener = listener
        return this

    }

    /** Runs [onReapply] when the user taps "try again" to apply for the upgrade once more. */
    fun setOnReapplyListener(onReapply: () -> Unit): FailedPrimeDialog = setListener(object : Listener {
        // Only one listener is kept, so this replaces any set earlier. The call-us action does
        // nothing through this wrapper.
        override fun onPrimaryAction() = onReapply()

        override fun onSecondaryAction() {}
    })

    private fun onCloseClicked(v: View) {
        dismiss()
    }

    /**
     * Bound to the call-us text in onCreate; the listener is notified before the dismiss.
     */
    private fun onRetryClicked(v: View) {
        listener?.onSecondaryAction()
        dismiss()
    }

    /**
     * Bound to the try-again button in onCreate.
     */
    private fun onCallUsClicked(v: View) {
        listener?.onPrimaryAction()
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        if (braneliaData.isIdentityTypeTwo()) showFailure("en")
        else showFailure("id")

        binding.imageClose.setOnClickListener { onCloseClicked(it) }
        binding.textViewCallUs.setOnClickListener { onRetryClicked(it) }
        binding.buttonTryAgain.setOnClickListener { onCallUsClicked(it) }
    }

    interface Listener {
        fun onPrimaryAction()
        fun onSecondaryAction()
    }
}
