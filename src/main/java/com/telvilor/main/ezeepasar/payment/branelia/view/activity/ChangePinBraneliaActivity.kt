/*
 * This is the first step of a PIN change, where the user types a new PIN for PinInputViewModel to
 * check. The view model is built with the current PIN taken from the launch intent. Its message
 * LiveData puts validation errors onto the PIN view. Its success LiveData opens the confirmation
 * screen with the entered PIN and the current PIN read back from view model state. Start this
 * screen through Launcher.newIntent so the extra key matches the one the view model factory reads.
 */
package com.telvilor.main.ezeepasar.payment.branelia.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.activity.BaseActivity
import app.databinding.ActivityChangePinBinding
import app.welnelia.PinInputViewModel
import app.util.createProgressDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ChangePinBraneliaActivity : BaseActivity(), View.OnClickListener {

    private val binding: ActivityChangePinBinding by lazy {
        ActivityChangePinBinding.inflate(LayoutInflater.from(this))
    }


    private var pinVisible: Boolean = false

    companion object Launcher {
        fun newIntent(context: Context, currentPin: String): Intent {
            return Intent(context, ChangePinBraneliaActivity::class.java)
                    .apply {
                        putExtra("ChangePinBraneliaActivity.CURRENT_PIN", currentPin)
                    }
        }
    }

    /**
     * The intent is read when the view model is first used in onCreate; if the extra is missing,
     * null is passed as the parameter.
     */
    private val viewModel: PinInputViewModel by viewModel<PinInputViewModel> {
        parametersOf(intent.getStringExtra("ChangePinBraneliaActivity.CURRENT_PIN"))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.textViewLookPin.setOnClickListener(this)
        binding.buttonConfirm.setOnClickListener(this)

        createProgressDialog(message = "Mohon Tunggu")

        viewModel.message.observe(this) {
            binding.pinView.error = it
        }
        // Each success emission launches the confirmation screen again.
        viewModel.success.observe(this) {
            navigateToConfirmation()
        }

    }

    private fun navigateToConfirmation() {
        // String templates turn a null LiveData value into the text "null" when building the
        // extras.
        val pin = viewModel.enteredPin.value
        val oldPin = viewModel.currentPinState.value
        startActivity(ChangePinConfirmationBraneliaActivity.Launcher.newIntent(applicationContext, "$pin", "$oldPin"))
    }

    private fun togglePinVisibility() {
        // pinVisible starts false, so the first tap sets it to true.
        pinVisible = !pinVisible
        if (pinVisible) {
            binding.textViewLookPin.text = "Lihat PIN"
            binding.pinView.focus()
        } else {
            binding.textViewLookPin.text = "Sembunyikan PIN"
            binding.pinView.reset()
        }
    }

    override fun onClick(view: View?) {
        // Only the confirm button and the look-PIN text are handled; clicks from any other view
        // are ignored.
        when (view) {
            binding.buttonConfirm -> {
                // Surrounding whitespace is trimmed before the PIN goes to the view model.
                val newPin = binding.pinView.text.toString().trim()
                viewModel.submitPin(newPin)
            }
            binding.textViewLookPin -> {
                togglePinVisibility()
            }
        }
    }


}
