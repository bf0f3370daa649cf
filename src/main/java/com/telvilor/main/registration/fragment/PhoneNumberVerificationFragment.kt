/*
 * Runs the phone-number verification step of registration. It inflates a data-bound layout and
 * binds it to the LoginViewModel. It then reacts to that view model's loading, otpSent,
 * verifySuccess and otpInputError streams with a progress dialog, a confirmation dialog,
 * navigation or a snackbar. Submit sends the typed code to verifyOtp. Resend opens an OtpDialog
 * whose callback writes the number into the registration form before calling sendOtp.
 */
package com.telvilor.main.registration.fragment

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import app.fragment.AppBaseFragment
import com.telvilor.main.R
import com.telvilor.main.registration.activity.RegistrationActivity
import com.telvilor.main.registration.model.FormRegistration
import com.google.android.material.snackbar.Snackbar
import app.databinding.FragmentPhonenumberVerificationBinding
import dialog.okButton
import directions.PhoneNumberVerificationCodeFragmentDirections
import kotlinx.android.synthetic.main.fragment_phonenumber_verification.*
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import otp.OtpDialog
import app.registration.LoginViewModel
import app.util.createProgressDialog
import app.util.showDialogStyleB

class PhoneNumberVerificationFragment : AppBaseFragment(), View.OnClickListener {
    /**
     * sharedViewModel scopes this view model to the host activity, so the registration form it
     * holds outlives this fragment.
     */
    private val viewModel: LoginViewModel by sharedViewModel()
    lateinit var binding: FragmentPhonenumberVerificationBinding
    lateinit var progressDialog: ProgressDialog

    companion object

    private fun showMessage(message: String) {
        // After onDestroyView the view is null and the message is silently dropped.
        view?.let {
            Snackbar.make(it, message, Snackbar.LENGTH_LONG).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenName = getString(R.string.ga_otp)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_phonenumber_verification,
            container,
            false
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The casts assume the host is a RegistrationActivity and throw otherwise.
        activity?.let {
            (activity as RegistrationActivity).setSupportActionBar(toolbar)
            (activity as RegistrationActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
            binding.viewModel = viewModel

            // This observer is registered before progressDialog is assigned below. That is safe
            // only because LiveData delivers values once the view lifecycle is started, after
            // onViewCreated returns.
            viewModel.loading.observe(viewLifecycleOwner) { toggleProgress(it) }
            // These observers ignore the emitted value, so any emission, repeated or not, shows
            // the dialog or navigates.
            viewModel.otpSent.observe(viewLifecycleOwner) { showSentDialog() }
            viewModel.verifySuccess.observe(viewLifecycleOwner) { navigateNext() }
            viewModel.otpInputError.observe(viewLifecycleOwner) { showMessage(it) }
        }

        messageNotice.text =
            "Kode Verivikasi telah dikirimkan via SMS\nke nomor Handphone Anda"

        progressDialog = createProgressDialog(
            message = "Mohon Tunggu"
        )

        showSubmitButton.setOnClickListener(this)
        buttonResend.setOnClickListener(this)
    }

    private fun toggleProgress(isShow: Boolean) {
        if (isShow) progressDialog.show() else progressDialog.dismiss()
    }

    private fun showSentDialog() {
        logSuccessEvent(R.string.ga_verify_phone_number)
        // If the form is null, the shown number becomes null and the text view ends up empty.
        val form = viewModel.registrationForm.value as FormRegistration?
        viewMobileNumber.text = form?.phoneNumber

        showDialogStyleB(
            title = "Terima Kasih",
            message = "Silahkan periksa kotak masuk sms Anda\ndan ikuti instruksi di dalamnya"
        )
            .okButton("Lanjut")
            .show()
    }

    private fun navigateNext() {
        val action = PhoneNumberVerificationCodeFragmentDirections.actionPhoneNumberVerificationCodeFragmentToBiodataFragment()
        findNavController().navigate(action)
    }

    override fun onClick(v: View?) {
        // The click is matched by view id. A null view matches no branch and does nothing.
        when (v?.id) {
            showSubmitButton.id -> {
                viewModel.verifyOtp(pinEntryView.text.toString())
            }
            buttonResend.id -> {
                activity?.let {
                    // Resend: store the entered number in the form, then request a new code
                    val dialog = OtpDialog(it)
                        .onSendOtp { phoneNumber ->
                            (viewModel.registrationForm.value as FormRegistration?)?.phoneNumber =
                                phoneNumber

                            // If the form was null, the safe call above drops the number, but a
                            // new code is still requested.
                            viewModel.sendOtp()
                        }

                    dialog.show()
                }
            }
        }
    }
}
