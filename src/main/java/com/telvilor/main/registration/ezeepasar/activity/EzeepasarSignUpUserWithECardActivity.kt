/*
 * Collects and confirms a PIN to complete registration. The launching intent's otp string, id,
 * password and Profile are passed to a PinViewModel. A click on the create button reads both PIN
 * entries, trims them and hands them to submitPin. The view model's loading, pinError and
 * registrationResult LiveData drive the progress dialog, an error snackbar and, on a result, the
 * move to sign-in.
 */
package com.telvilor.main.registration.ezeepasar.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.activities.v2.SignInActivity
import com.telvilor.main.profile.model.Profile
import com.telvilor.main.registration.model.RegistrationWithCard
import com.google.android.material.snackbar.Snackbar
import me.philio.pinentry.PinEntryView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.util.createProgressDialog
import app.util.showErrorSnackbar
import app.registration.viewmodel.PinViewModel
import app.di3.ViewIds

class EzeepasarSignUpUserWithECardActivity : BaseActivity2(), View.OnClickListener {
    lateinit var progressDialog: ProgressDialog

    /**
     * Resolved lazily when onCreate first touches it. The three strings are null if absent, while
     * a missing Profile makes the cast throw.
     */
    private val viewModel by viewModel<PinViewModel> {
        parametersOf(
                intent.getStringExtra(LaunchArgument.OTP),
                intent.getStringExtra(LaunchArgument.ID),
                intent.getStringExtra(LaunchArgument.PASSWORD),
                intent.extras?.get(LaunchArgument.PROFILE) as Profile
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_ezeepasar_sign_up_user_with_e_card)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Must exist before the observers below can call setLoading.
        progressDialog = createProgressDialog(message = "Mohon Tunggu")

        viewModel.run {
            loading.observe(this@EzeepasarSignUpUserWithECardActivity) { handleLoadingEvent(it) }
            pinError.observe(this@EzeepasarSignUpUserWithECardActivity) { handleErrorEvent(it) }
            registrationResult.observe(this@EzeepasarSignUpUserWithECardActivity) { handleCardEvent(it) }
        }

        progressDialog = createProgressDialog(message = "Mohon Tunggu")

        findViewById<Button>(ViewIds.buttonCreatePin).setOnClickListener(this)
        findViewById<Button>(ViewIds.buttonCancel).setOnClickListener(this)
        findViewById<ImageView>(ViewIds.imageClose).setOnClickListener(this)
    }

    private fun handleLoadingEvent(loading: Boolean) {
        setLoading(loading)
    }

    private fun handleErrorEvent(message: String) {
        showErrorSnackbar(message)
    }

    /**
     * Only the arrival of a result matters here; the card itself is not used for navigation.
     */
    private fun handleCardEvent(card: RegistrationWithCard) {
        navigateToSignIn(card)
    }

    private fun showErrorSnackbar(message: String) {
        val snackBar = Snackbar.make(
                findViewById(android.R.id.content),
                message,
                Snackbar.LENGTH_LONG
        )
        showErrorSnackbar(snackBar)
    }

    private fun setLoading(isLoading: Boolean) {
        if (isLoading) progressDialog.show() else progressDialog.dismiss()
    }

    private fun navigateToSignIn(card: RegistrationWithCard) {
        // Finishing removes the PIN screen, so going back from sign-in does not return here.
        startActivity(SignInActivity.createSuccessRegisterIntent(applicationContext))
        finish()
    }

    override fun onClick(view: View?) {
        // The create button submits the PIN, and cancel or close finish the screen. Clicks from
        // other views have no effect. (It was read as R.id.buttonCreate, while onCreate listens on buttonCreatePin.)
        when (view?.id) {
            R.id.buttonCreatePin -> {
                // Whitespace is trimmed from both entries. Empty or mismatched values are still
                // passed on, and submitPin decides how to report them.
                val pin1 = findViewById<PinEntryView>(ViewIds.pinEntryPin)
                        .text.toString().trim()
                val pin2 = findViewById<PinEntryView>(ViewIds.pinEntryConfirmPin)
                        .text.toString().trim()
                viewModel.submitPin(pin1, pin2)
            }
            ViewIds.buttonCancel, ViewIds.imageClose -> finish()
        }
    }

    companion object {
        /**
         * These keys differ from the verification screen's keys, and createIntent below must use
         * the same ones the viewModel delegate reads.
         */
        private object LaunchArgument {
            const val OTP = "EzeepasarSignUpUserWithECardActivity.otp"
            const val ID = "EzeepasarSignUpUserWithECardActivity.id"
            const val PASSWORD = "EzeepasarSignUpUserWithECardActivity.password"
            const val PROFILE = "EzeepasarSignUpUserWithECardActivity.profile"
        }

        /**
         * Here otp is a plain String, not an Otp object, and it is read back with getStringExtra.
         */
        fun createIntent(
                context: Context,
                otp: String,
                id: String,
                password: String,
                profile: Profile
        ): Intent = Intent(context, EzeepasarSignUpUserWithECardActivity::class.java)
                .apply {
                    putExtra(LaunchArgument.OTP, otp)
                    putExtra(LaunchArgument.ID, id)
                    putExtra(LaunchArgument.PASSWORD, password)
                    putExtra(LaunchArgument.PROFILE, profile)
                }
    }
}
