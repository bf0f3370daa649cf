/*
 * Runs the phone-number verification step of registration. The launching intent supplies an Otp,
 * an id, a password and a Profile, which are passed to an OtpViewModel, and the screen then reacts
 * to that view model's LiveData. The change-phone button opens an OtpDialog whose submitted value
 * goes to onPhoneSubmitted, and the verify button sends the PIN entry text to verifyOtp. A
 * successful send shows a thank-you dialog, and a successful verification forwards the otp code,
 * id, password and profile to EzeepasarSignUpUserWithECardActivity. Every Resource result also
 * shows or hides the shared progress dialog through setLoading.
 */
package com.telvilor.main.registration.ezeepasar.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.model.Otp
import com.telvilor.main.profile.model.Profile
import com.google.android.material.snackbar.Snackbar
import app.databinding.ActivityEzeepasarPhoneNumberVerificationBinding
import dialog.OtpDialog
import app.util.withButtons
import me.philio.pinentry.PinEntryView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.network3.Resource
import app.util.createProgressDialog
import app.util.showDialogStyleB
import app.util.showErrorSnackbar
import app.registration.viewmodel.OtpViewModel
import app.di3.ViewIds

class EzeepasarPhoneNumberVerificationActivity : BaseActivity2(), View.OnClickListener {
    lateinit var progressDialog: ProgressDialog

    private lateinit var binding: ActivityEzeepasarPhoneNumberVerificationBinding

    /**
     * Created lazily on first access in onCreate, so the extras are read then. The casts to Otp
     * and Profile throw if those extras are missing. createIntent below always puts all four keys.
     */
    private val viewModel by viewModel<OtpViewModel> {
        parametersOf(
                intent.extras?.get(LaunchArgument.OTP) as Otp,
                intent.getStringExtra(LaunchArgument.ID),
                intent.getStringExtra(LaunchArgument.PASSWORD),
                intent.extras?.get(LaunchArgument.PROFILE) as Profile
        )
    }

    /**
     * Used for phone errors and send-OTP errors. Unlike showMessageSnackbar, it also records a
     * failed click event under the verify-phone label.
     */
    private fun showErrorSnackbar(message: String) {
        val snackBar = Snackbar.make(
            findViewById(android.R.id.content),
            message,
            Snackbar.LENGTH_LONG
        )
        showErrorSnackbar(snackBar)
        sendFailedClickEventGA(R.string.ga_verify_phone_number)
    }

    private fun showMessageSnackbar(message: String) {
        val snackBar = Snackbar.make(
            findViewById(android.R.id.content),
            message,
            Snackbar.LENGTH_LONG
        )
        showErrorSnackbar(snackBar)
    }

    /**
     * progressDialog must already be assigned, because observers call this as soon as they receive
     * a value.
     */
    private fun setLoading(isLoading: Boolean) {
        if (isLoading) progressDialog.show() else progressDialog.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ezeepasar_phone_number_verification)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Assigned before the observers below are registered, since any of them can reach
        // setLoading.
        progressDialog = createProgressDialog(message = "Mohon Tunggu")

        // Inflates the layout again and makes it the content view. Later findViewById calls and
        // the bound view model refer to this hierarchy.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ezeepasar_phone_number_verification)

        viewModel.run {
            phoneError.observe(this@EzeepasarPhoneNumberVerificationActivity) { showErrorSnackbar(it) }
            otpError.observe(this@EzeepasarPhoneNumberVerificationActivity) { showMessageSnackbar(it) }
            sendOtpResult.observe(this@EzeepasarPhoneNumberVerificationActivity) { handleOtpResult(it) }
            verifyResult.observe(this@EzeepasarPhoneNumberVerificationActivity) { handleResendResult(it) }
            otpSent.observe(this@EzeepasarPhoneNumberVerificationActivity) { observeFinished(it) }
        }

        binding.run {
            setViewModel(this@EzeepasarPhoneNumberVerificationActivity.viewModel)
            // With a lifecycle owner, LiveData used in the layout's binding expressions updates
            // while the activity is active.
            lifecycleOwner = this@EzeepasarPhoneNumberVerificationActivity
        }

        findViewById<TextView>(ViewIds.textDescription).run {
            text = "Kode Verivikasi telah dikirimkan via SMS\nke nomor Handphone Anda"
        }

        findViewById<Button>(ViewIds.buttonChangePhone).setOnClickListener(this)
        findViewById<Button>(ViewIds.buttonVerify).setOnClickListener(this)
    }

    /**
     * The loading flag is applied first on every emission, so an error or success Resource hides
     * the dialog before being handled. For example, an error whose error field is non-null shows
     * its toString text, and a null error shows nothing.
     */
    private fun handleOtpResult(resource: Resource<*>) {
        setLoading(resource.isLoading)

        when {
            resource.isError -> resource.error?.toString()
                    ?.let { showErrorSnackbar(it) }
            resource.isSuccess -> showVerificationSent()
        }
    }

    private fun showVerificationSent() {
        sendSuccessClickEventGA(R.string.ga_verify_phone_number)

        showDialogStyleB(
                title = "Terima Kasih",
                message = "Silahkan periksa kotak masuk sms Anda\ndan ikuti instruksi di dalamnya"
        ).withButtons(
                "Lanjut"
        ).show()
    }

    /**
     * Handles verifyResult with the same pattern as handleOtpResult. Errors go to
     * showMessageSnackbar, so no failed click event is recorded, and success moves on to the
     * sign-up screen.
     */
    private fun handleResendResult(resource: Resource<*>) {
        setLoading(resource.isLoading)

        when {
            resource.isError -> resource.error?.toString()
                    ?.let { showMessageSnackbar(it) }
            resource.isSuccess -> navigateToSignUp()
        }
    }

    /**
     * Only a true value is passed on to onOtpSent; false is ignored.
     */
    private fun observeFinished(hasStartedOtp: Boolean) {
        if (hasStartedOtp) {
            viewModel.onOtpSent()
        }
    }

    /**
     * This screen is not finished, so it stays beneath the sign-up screen. viewModel.otpCode is
     * the string form the next screen expects.
     */
    private fun navigateToSignUp() {
        EzeepasarSignUpUserWithECardActivity.createIntent(applicationContext,
                viewModel.otpCode,
                viewModel.userId,
                viewModel.password,
                viewModel.profile
        ).run { startActivity(this) }
    }

    override fun onClick(view: View?) {
        // Ids are resolved from the current views on each click. A view matching neither button
        // does nothing.
        when (view?.id) {
            findViewById<Button>(ViewIds.buttonChangePhone).id -> OtpDialog(this)
                    .setOnSubmitListener { viewModel.onPhoneSubmitted(it) }
                    .show()
            findViewById<Button>(ViewIds.buttonVerify).id -> {
                val code = findViewById<PinEntryView>(ViewIds.pinEntryOtp).text.toString()
                viewModel.verifyOtp(code)
            }
        }
    }

    companion object {
        /**
         * The keys are private and prefixed with this class name, so callers must go through
         * createIntent. The viewModel delegate reads the extras back under these same keys.
         */
        private object LaunchArgument {
            const val OTP = "EzeepasarPhoneNumberVerificationActivity.otp"
            const val ID = "EzeepasarPhoneNumberVerificationActivity.id"
            const val PASSWORD = "EzeepasarPhoneNumberVerificationActivity.password"
            const val PROFILE = "EzeepasarPhoneNumberVerificationActivity.profile"
        }

        fun createIntent(
                context: Context,
                otp: Otp,
                id: String,
                password: String,
                profile: Profile
        ): Intent = Intent(context, EzeepasarPhoneNumberVerificationActivity::class.java)
                .apply {
                    putExtra(LaunchArgument.OTP, otp)
                    putExtra(LaunchArgument.ID, id)
                    putExtra(LaunchArgument.PASSWORD, password)
                    putExtra(LaunchArgument.PROFILE, profile)
                }
    }
}
