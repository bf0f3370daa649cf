/*
 * Takes a PIN to activate the phone number passed in by createIntent. The number reaches
 * ActivateViewModel as a Koin parameter. Pressing confirm sends the trimmed PIN to activate. The
 * model's loading, message, error and success LiveData drive a progress dialog, the pin view's
 * error text and the launch of the success screen. One click listener serves both the show/hide
 * label and the confirm button.
 */
package com.telvilor.main.ezeepasar.payment.branelia.view.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.activity.BaseActivity
import app.databinding.InputPinBinding
import app.welnelia.ActivateViewModel
import app.util.createProgressDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class InputPinBraneliaActivationActivity : BaseActivity(), View.OnClickListener {

    private val bindingLazy: Lazy<InputPinBinding> = lazy {
        InputPinBinding.inflate(LayoutInflater.from(this))
    }

    private val binding: InputPinBinding
        get() = bindingLazy.value

    /**
     * The extra is read lazily on first access in onCreate, when the launching intent is
     * available. createIntent stores it as a String, which getSerializableExtra returns as is.
     */
    private val viewModelLazy: Lazy<ActivateViewModel> = viewModel {
        parametersOf(intent.getSerializableExtra(PHONE))
    }

    private val viewModel: ActivateViewModel
        get() = viewModelLazy.value

    private lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)
        setToolbar(binding.toolbar)

        // pinVisible starts false, so this first call flips it to true and takes the reset branch.
        togglePinVisibility()

        // Created before the observers below, so setProgressVisible never touches an uninitialized
        // lateinit.
        progressDialog = createProgressDialog(
                message = "Mohon Tunggu"
        )

        viewModel.apply {

            loading.observe(this@InputPinBraneliaActivationActivity) {
                setProgressVisible(it)
            }

            message.observe(this@InputPinBraneliaActivationActivity){
                binding.pinView.error = it
            }

            error.observe(this@InputPinBraneliaActivationActivity) {
                // error is shown through toString, while message is assigned directly.
                binding.pinView.error = it.toString()
            }

            success.observe(this@InputPinBraneliaActivationActivity) {
                Intent(applicationContext, SuccessActivationBraneliaActivity::class.java)
                        .let(::startActivity)
            }
        }

        binding.textViewLookPin.setOnClickListener(this)
        binding.buttonConfirm.setOnClickListener(this)
    }

    private fun togglePinVisibility() {
        pinVisible = !pinVisible

        if (pinVisible) {
            binding.textViewLookPin.text = "Lihat PIN"
            binding.pinView.reset()
        } else {
            binding.textViewLookPin.text = "Sembunyikan PIN"
            binding.pinView.focus()
        }
    }

    private var pinVisible = false
    private fun setProgressVisible(isVisible: Boolean) {
        if (isVisible)
            progressDialog.show()
        else
            progressDialog.dismiss()
    }

    override fun onClick(view: View?) {
        // Views are matched by identity against the two bound views. Any other view is ignored.
        if (view == binding.textViewLookPin) {
            togglePinVisibility()
        } else if (view == binding.buttonConfirm){
            val pin = binding.pinView.text.toString().trim()
            viewModel.activate(pin)
        }

    }

    companion object {
        /**
         * Prefixed with the class name to keep the extra key distinct.
         */
        private const val PHONE = "InputPinBraneliaActivationActivity.PHONE"

        fun createIntent(context: Context, phone: String): Intent {
            return Intent(context, InputPinBraneliaActivationActivity::class.java)
                    .putExtra(PHONE, phone)
        }

    }
}
