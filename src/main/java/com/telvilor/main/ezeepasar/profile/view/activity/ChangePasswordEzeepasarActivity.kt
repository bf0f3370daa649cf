/*
 * Lets a user change their password or ask for a forgotten one: it passes trimmed field text to
 * the injected view model and shows whatever the view model emits back. onCreate must run first.
 * It inflates the lazy binding into the window, builds the progress dialog, subscribes to every
 * view-model stream and only then wires the two click targets. Field errors, API errors, loading
 * state and both success signals arrive as observations tied to this activity, which keeps no
 * password state of its own.
 */
package com.telvilor.main.ezeepasar.profile.view.activity

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.activity.BaseActivity
import app.databinding.ChangePasswordBinding
import app.dialog3.InfoDialog
import app.dialog3.SingleActionDialog
import app.network2.ErrorMessage2
import app.util.createProgressDialog
import app.util.showErrorSnackbar
import account2.PasswordViewModel
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.ezeepasar.home.activity.EzeepasarHomeActivity
import com.google.android.material.snackbar.Snackbar
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChangePasswordEzeepasarActivity : BaseActivity(), View.OnClickListener,
    SingleActionDialog.SingleActionListener {

    /**
     * Assigned in onCreate before any loading observation can arrive; showLoading would throw if
     * it ran before that.
     */
    private lateinit var progressDialog: ProgressDialog

    private val viewModel: PasswordViewModel by viewModel()

    /**
     * Created on first access, which setContentView in onCreate triggers; the click and observer
     * handlers reuse that same instance.
     */
    private val binding by lazy {
        ChangePasswordBinding.inflate(LayoutInflater.from(this))
    }

    /**
     * Runs from the success dialog, because showSuccessDialog registers this activity as its
     * listener.
     */
    override fun onAction() {
        startActivity(EzeepasarHomeActivity.createClearTopIntent(EzeelinkApplication.getInstance()))
    }

    override fun onClick(view: View?) {
        // Matches by view identity, so only the two views registered in onCreate do anything; any
        // other view falls through.
        when (view) {

            binding.textViewForgotPassword -> viewModel.forgotPassword()

            binding.buttonSave -> {

                // Clears the previous errors on each save, so only errors emitted for this attempt
                // stay visible.
                binding.inputLayoutOldPassword.error         = null
                binding.inputLayoutNewPassword.error         = null
                binding.inputLayoutConfirmPassword.error     = null

                // Trimming strips leading and trailing whitespace, so a field holding only spaces
                // arrives as an empty string.
                val oldPassword     = binding.editTextOldPassword.text.toString().trim()
                val newPassword     = binding.editTextNewPassword.text.toString().trim()
                val confirmPassword = binding.editTextConfirmPassword.text.toString().trim()

                viewModel.changePassword(
                    oldPassword = oldPassword,
                    newPassword = newPassword,
                    confirmNewPassword = confirmPassword
                )
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setToolbar(binding.toolbar)

        progressDialog = createProgressDialog(message = "Mohon Tunggu")

        viewModel.getLoading().observe(this, ::onLoadingChanged)

        // Each error stream drives one input layout; a null emission clears that layout's error.
        viewModel.oldPasswordError.observe(this, ::showPasswordError)
        viewModel.getNewPasswordError().observe(this, ::showNewPasswordError)
        viewModel.getConfirmPasswordError().observe(this, ::showConfirmPasswordError)

        viewModel.getErrorApi().observe(this, ::showMessage)

        viewModel.getSuccessChangePassword().observe(this, ::showSuccessDialog)
        viewModel.getSuccessForgotPassword().observe(this, ::showInfoDialog)

        binding.buttonSave.setOnClickListener(this)
        binding.textViewForgotPassword.setOnClickListener(this)
    }

    private fun onLoadingChanged(loading: Boolean) {
        showLoading(loading)
    }

    private fun showPasswordError(error: String?) {
        binding.inputLayoutOldPassword.error = error
    }

    private fun showNewPasswordError(error: String?) {
        binding.inputLayoutNewPassword.error = error
    }

    private fun showConfirmPasswordError(error: String?) {
        binding.inputLayoutConfirmPassword.error = error
    }

    private fun showMessage(error: ErrorMessage2) {
        Snackbar.make(binding.root, error.toString(), Snackbar.LENGTH_SHORT)
            .setAnchorView(binding.buttonSave)
            .showErrorSnackbar()
    }

    /**
     * The Void payload carries nothing; the emission itself signals success.
     */
    private fun showSuccessDialog(v: Void?) {
        SingleActionDialog()
            .setListener(this)
            .show(supportFragmentManager, "")
    }

    private fun showInfoDialog(v: Void?) {
        InfoDialog().show(supportFragmentManager, "")
    }

    /**
     * Toggles the one dialog built in onCreate rather than creating a new one for each request.
     */
    private fun showLoading(loading: Boolean) {
        if (loading) {
            progressDialog.show()
        } else {
            progressDialog.dismiss()
        }
    }

}
