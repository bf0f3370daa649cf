/*
 * Reports a failed upgrade for a Card in a bottom sheet and offers two actions. The binding is
 * inflated when the object is built and attached in onCreate; a close icon only dismisses, while
 * the call-us text and try-again button call onSecondary and onPrimary on the listener before
 * dismissing.
 */
package app.dialog4

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import app.databinding.BottomDialogFailedUpgradeBinding
import app.model.Card
import app.util2.LocaleHelper
import com.telvilor.main.R
import dialog.AppBottomSheetDialog

class PrimeFailedDialog(activity: Activity, private val branelia: Card) :
    AppBottomSheetDialog(activity) {
    private var listener: PrimeActionListener? = null
    /**
     * Inflated at construction from the dialog context, so the views exist before onCreate.
     */
    private val binding = BottomDialogFailedUpgradeBinding.inflate(LayoutInflater.from(context))

    init {
        setOwnerActivity(activity)
    }

    fun setListener(listener: PrimeActionListener): PrimeFailedDialog {
        this.listener = listener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // The branches differ only in the language tag given to LocaleHelper.setLocale, which runs
        // before the getString lookups.
        if (branelia.isIdentityTypeTwo()) {
            LocaleHelper.setLocale(context, "en")
            binding.title.text = context.getString(R.string.failed_prime_branelia)
            // The description comes from the card, not from resources.
            binding.desc.text = branelia.reason
            binding.textViewCallUs.text = context.getString(R.string.failed_call_us_two)
            binding.buttonTryAgain.text = context.getString(R.string.coba_lagi)
        } else {
            LocaleHelper.setLocale(context, "id")
            binding.title.text = context.getString(R.string.failed_prime_branelia)
            binding.desc.text = branelia.reason
            binding.textViewCallUs.text = context.getString(R.string.failed_call_us_two)
            binding.buttonTryAgain.text = context.getString(R.string.coba_lagi)
        }
        // Closing here notifies no listener.
        binding.imageClose.setOnClickListener { dismiss() }
        binding.textViewCallUs.setOnClickListener {
            listener?.onSecondary()
            dismiss()
        }
        binding.buttonTryAgain.setOnClickListener {
            listener?.onPrimary()
            dismiss()
        }
    }

    interface PrimeActionListener {
        fun onSecondary()
        fun onPrimary()
    }
}
