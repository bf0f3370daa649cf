/*
 * Collects a phone number and passes it to PhoneInputViewModel, then reacts to its LiveData.
 * Submitting clears the old error and sends the trimmed number. The model answers in one of three
 * ways: phoneError text, an otpTrigger that shows a confirm dialog leading to confirmNewPhone, or
 * validPhone, which opens the PIN screen with that number. An Rx subscription on the field drives
 * the next button and lives until onDestroy.
 */
package com.telvilor.main.ezeepasar.payment.branelia.view.activity

import android.os.Bundle
import android.view.LayoutInflater
import app.activity.BaseActivity
import app.databinding.ActivityInputPhoneBinding
import app.welnelia.PhoneInputViewModel
import app.ui.dialog2.ConfirmDialogFragment
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.disposables.Disposable
import org.koin.androidx.viewmodel.ext.android.viewModel

class InputPhoneForActivationActivity : BaseActivity() {

    private val bindingLazy: Lazy<ActivityInputPhoneBinding> = lazy {
        ActivityInputPhoneBinding.inflate(LayoutInflater.from(this))
    }

    private val binding: ActivityInputPhoneBinding
        get() = bindingLazy.value

    private val viewModelLazy: Lazy<PhoneInputViewModel> = viewModel()

    private val viewModel: PhoneInputViewModel
        get() = viewModelLazy.value

    /**
     * Assigned in onCreate and disposed in onDestroy, so onDestroy relies on onCreate having run.
     */
    lateinit var dispose: Disposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setToolbar(binding.toolbar)

        viewModel.phoneError.observe(this) {
            binding.textInputLayout.error = it
        }

        viewModel.otpTrigger.observe(this) {
            ConfirmDialogFragment()
                    .setListener(object: ConfirmDialogFragment.ConfirmListener{
                        override fun onConfirm() {
                            // The field is read when the user confirms and is trimmed the same way
                            // as on the submit path.
                            val phone = binding.editTextPhone.text.toString().trim()
                            viewModel.confirmNewPhone(phone)
                        }

                    })
                    .show(supportFragmentManager, "")

        }

        viewModel.validPhone.observe(this) {
            InputPinBraneliaActivationActivity
                    .createIntent(applicationContext, it)
                    .let(::startActivity)
        }

        // textChanges emits the current text on subscribe, so the button starts disabled for an
        // empty field. Subscribing before the setText below lets a restored number enable it.
        dispose = binding.editTextPhone.textChanges()
                .subscribe {
                    binding.buttonNext.isEnabled = it.isNotEmpty()
                }

        binding.editTextPhone.setText(viewModel.savedPhone)

        binding.buttonNext.setOnClickListener {
            binding.textInputLayout.error = null
            val phone = binding.editTextPhone.text.toString().trim()
            viewModel.submitPhone(phone)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        dispose.dispose()
    }
}
