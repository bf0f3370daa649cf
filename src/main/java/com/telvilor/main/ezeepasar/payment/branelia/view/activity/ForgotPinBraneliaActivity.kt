/*
 * Asks the user to confirm sending a PIN-reset e-mail and shows their masked address from the
 * profile view model. Pressing send calls sendEmailForgotPin. While it runs, a modal progress
 * dialog is shown, and failures appear as a short snackbar. A success event opens the PIN
 * verification screen and closes this one. Cancel just closes the screen.
 */
package com.telvilor.main.ezeepasar.payment.branelia.view.activity

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.Observer
import app.activity.BaseActivity
import com.telvilor.main.R
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.Snackbar.make
import app.customer.Customer
import app.databinding.ActivityForgotPinBraneliaBinding
import network.ErrorMessage
import org.koin.androidx.viewmodel.ViewModelOwner
import resolver.resolveViewModel
import app.util.createProgressDialog
import app.util.showErrorSnackbar
import app.welnelia.ProfileViewModel

class ForgotPinBraneliaActivity : BaseActivity(), View.OnClickListener {

    private lateinit var progressDialog: ProgressDialog

    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(this, null, { ViewModelOwner.from(this) }, ProfileViewModel::class, null)
    }

    private val binding by lazy {
        ActivityForgotPinBraneliaBinding.inflate(LayoutInflater.from(this))
    }

    // region method
    private fun openPinVerification() {
        val intent = ForgotPinVerificationBraneliaActivity.createIntent(applicationContext)
        startActivity(intent)
    }
    // endregion

    // region callback
    private val onLoadingChanged = Observer<Boolean> {
        setProgressVisible(it)
    }

    private val onError = Observer<ErrorMessage> {
        make(binding.root, it.toString(), Snackbar.LENGTH_SHORT).showErrorSnackbar()
    }

    private val onSubmitSuccess = Observer<Void?> {
        // Finishing right after starting the verification screen removes this step from the back
        // stack, so pressing back from verification does not return here.
        openPinVerification()
        finish()
    }

    // Masks the e-mail address, keeping only its first three characters and the domain
    private val onEmailLoaded = Observer<Customer?> {
        if (it == null) return@Observer
        binding.textViewSentEmail.text = resources.getString(R.string.lupa_pin_desc) +
                " ${it.email?.replace(Regex("(^[^@]{3}|(?!^)\\G)[^@]"), "\$1*")}" + ", Kirim?"
    }

    private fun setProgressVisible(visible: Boolean) {
        if (visible) progressDialog.show() else progressDialog.dismiss()
    }
    // endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The dialog is created before the loading stream is observed, because onLoadingChanged
        // reads this lateinit field.
        progressDialog = createProgressDialog(message = "Mohon Tunggu")

        viewModel.loading.observe(this, onLoadingChanged)
        viewModel.error.observe(this, onError)
        viewModel.successEvent.observe(this, onSubmitSuccess)
        viewModel.profile.observe(this, onEmailLoaded)

        binding.buttonSentEmail.setOnClickListener(this)
        binding.buttonCancel.setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        if (view == binding.buttonSentEmail) {
            viewModel.sendEmailForgotPin()
        } else if (view == binding.buttonCancel) {
            finish()
        }
    }
}
