/*
 * Asks for the current PIN before it can be changed. The confirm button hides the keyboard and
 * passes the trimmed PIN to VerifyPinViewModel.verifyPin, and the screen then reacts to the view
 * model's LiveData. The loading value shows or dismisses a progress dialog. Message and error
 * values are written as the error on pinView. A verifiedPin value opens ChangePinBraneliaActivity
 * with that PIN. The forgot-PIN link opens ForgotPinBraneliaActivity.
 */
package com.telvilor.main.ezeepasar.payment.branelia.view.activity

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.activity.BaseActivity
import app.databinding.ActivityChangePinVerificationBinding
import app.welnelia.VerifyPinViewModel
import app.network2.ErrorMessage2
import app.util.createProgressDialog
import app.util.hideKeyboard
import org.koin.androidx.viewmodel.ext.android.viewModel

class ChangePinVerificationBraneliaActivity : BaseActivity(), View.OnClickListener
{

	// Assigned in onCreate before the observers are registered, because setLoading uses it
	// whenever loading emits.
	private lateinit var progressDialog: ProgressDialog
	private val viewModel: VerifyPinViewModel by viewModel()
	private val binding by lazy { ActivityChangePinVerificationBinding.inflate(LayoutInflater.from(this)) }


	private fun navigateToChangePin(pin: String)
	{
		startActivity(ChangePinBraneliaActivity.Launcher.newIntent(applicationContext, pin))
	}

	override fun onCreate(savedInstanceState: Bundle?)
	{
		super.onCreate(savedInstanceState)
		setContentView(binding.root)
		supportActionBar?.setDisplayHomeAsUpEnabled(true)


		// Created before the loading observer is attached, so that setLoading never reaches an
		// uninitialized dialog.
		progressDialog = createProgressDialog(message = "Mohon Tunggu")

		// observe model
		viewModel.apply {
			loading.observe(this@ChangePinVerificationBraneliaActivity, ::observeLoading)
			message.observe(this@ChangePinVerificationBraneliaActivity, ::observePinError)
			error.observe(this@ChangePinVerificationBraneliaActivity, ::observeError)
			verifiedPin.observe(this@ChangePinVerificationBraneliaActivity, ::observeSuccess)
		}

		// listener
		binding.run {
			buttonConfirm.setOnClickListener(this@ChangePinVerificationBraneliaActivity)
			textViewForgotPin.setOnClickListener(this@ChangePinVerificationBraneliaActivity)
		}
	}


	// region observer
	private fun observeLoading(loading: Boolean) = setLoading(loading)

	private fun observePinError(message: String) {
		binding.pinView.error = message
	}

	private fun observeError(error: ErrorMessage2) {
		binding.pinView.error = error.toString()
	}

	// The PIN handed on is the value the view model emits, not the text read back from pinView.
	private fun observeSuccess(pin: String)
	{
		navigateToChangePin(pin)
	}
	// endregion


	private fun setLoading(loading: Boolean)
	{
		when (loading)
		{
			true -> progressDialog.show()
			else -> progressDialog.dismiss()
		}
	}

	override fun onClick(view: View?)
	{

		// Matches the clicked view against the bound views by equality, so clicks from any other
		// view do nothing.
		when (view)
		{
			binding.buttonConfirm ->
			{
				hideKeyboard()
				// Trimmed so that leading or trailing whitespace is not sent for verification.
				val pin = binding.pinView.text.toString().trim()
				viewModel.verifyPin(pin)
			}


			binding.textViewForgotPin ->
			{
				startActivity(Intent(applicationContext, ForgotPinBraneliaActivity::class.java))
			}
		}
	}
}
