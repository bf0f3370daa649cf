/*
 * Handles the forgot-PIN verification screen: the user types the code into the PIN view and
 * submits it, or taps the resend link to have the email sent again. Clicks go to the view model.
 * All results come back through LiveData observers registered in onCreate. These observers show
 * errors on the PIN view, toggle a progress dialog, finish the screen on success and enable the
 * resend link only once the countdown reaches zero.
 */
package com.telvilor.main.ezeepasar.payment.branelia.view.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import app.activity.BaseActivity
import app.databinding.ForgotPinVerificationBinding
import app.welnelia.ForgotPinViewModel
import app.util.createProgressDialog
import app.util.showErrorSnackbar
import com.telvilor.main.R
import com.google.android.material.snackbar.Snackbar
import org.koin.androidx.viewmodel.ext.android.viewModel

class ForgotPinVerificationBraneliaActivity : BaseActivity(), View.OnClickListener{

    private val viewModel: ForgotPinViewModel by viewModel()
    private val binding by lazy { ForgotPinVerificationBinding.inflate(LayoutInflater.from(this)) }
    private lateinit var progressDialog: ProgressDialog

    /**
     * Dispatches by comparing the clicked view against the two bound widgets; any other view does
     * nothing.
     */
    override fun onClick(view: View) = with(binding) {
        Unit.apply {
            if(view == textViewErrorPin){
                // The countdown starts before the email request, so the secondsLeft observer can
                // grey out and disable the resend link.
                viewModel.startTime()
                viewModel.sendEmailForgotPin()
            } else if(view == buttonSubmit){
                // Surrounding whitespace is trimmed from the entered PIN before it is verified.
                viewModel.verifyForgotPin(pinView.text.toString().trim())
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Must be assigned before the loading observer below can fire, because setProgressVisible
        // reads this lateinit field.
        progressDialog = createProgressDialog(message = "Mohon Tunggu")

        viewModel.errorPinMessage.observe(this) { binding.pinView.error = it }
        viewModel.loading.observe(this) { setProgressVisible(it) }
        // toString is applied, so whatever the error value holds is shown as text on the PIN view.
        viewModel.errorForgotPin.observe(this) { binding.pinView.error = it.toString() }
        viewModel.successEvent.observe(this) {
            Toast.makeText(this, "Submit Sukses!", Toast.LENGTH_SHORT).show()
            finish()
        }
        // The resend link stays disabled while the countdown is running
        viewModel.secondsLeft.observe(this){
            binding.textViewTimer.text = "( $it )"

            // For example, a value of 30 shows "( 30 )" with a grey, unclickable link; at 0 the
            // link takes the primary colour, becomes clickable and the timer is hidden.
            if(it > 0){
                binding.textViewErrorPin.setTextColor(ContextCompat.getColor(this,R.color.light_grey))
                binding.textViewErrorPin.isClickable = false
                binding.textViewTimer.isVisible = true
            } else {
                binding.textViewErrorPin.setTextColor(ContextCompat.getColor(this,R.color.colorPrimaryEzeepasar))
                binding.textViewErrorPin.isClickable = true
                binding.textViewTimer.isVisible = false
            }
        }
        viewModel.successSentEmail.observe(this) { }
        viewModel.loadingSentEmail.observe(this) { }
        viewModel.errorSentEmail.observe(this) {
            Snackbar.make(
                binding.root,
                it.toString(),
                Snackbar.LENGTH_SHORT
            ).showErrorSnackbar()
        }

        binding.textViewErrorPin.setOnClickListener(this)
        binding.buttonSubmit.setOnClickListener(this)
    }

    private fun setProgressVisible(isVisible: Boolean) {
        if (isVisible)
            progressDialog.show()
        else
            progressDialog.dismiss()
    }

    companion object {
        /**
         * Builds a plain explicit intent with no extras.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, ForgotPinVerificationBraneliaActivity::class.java)
        }
    }
}
