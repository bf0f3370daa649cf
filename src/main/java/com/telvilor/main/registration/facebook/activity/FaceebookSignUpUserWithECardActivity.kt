/*
 * Collects two PINs, submits them with the sign-up data held by SignUpViewModel, and opens the
 * registration success screen. Launcher.createIntent stores four strings under fixed keys. The
 * lazy view model delegate reads those keys back and passes the values on in the order token,
 * phone, OTP, DOB. onCreate creates the progress dialog and then observes errorSnackbar and
 * registrationState. The button click reads both pin fields and calls register.
 */
package com.telvilor.main.registration.facebook.activity

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.telvilor.main.R
import com.telvilor.main.activities.BarcodeScanActivity
import com.telvilor.main.registration.activity.SuccessRegisterUserWithCardActivity
import com.google.android.material.snackbar.Snackbar
import me.philio.pinentry.PinEntryView
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.util.createProgressDialog
import app.util.hideKeyboard
import app.util.showErrorSnackbar
import viewmodel.SignUpViewModel

class FaceebookSignUpUserWithECardActivity : BarcodeScanActivity(), View.OnClickListener {

    /**
     * These literals must equal the Launcher constants; if a key differs, getStringExtra returns
     * null for that parameter.
     */
    private val viewModel: SignUpViewModel by viewModel(parameters = {
        parametersOf(
            intent.getStringExtra("FaceebookSignUpUserWithECardActivity.TOKEN"),
            intent.getStringExtra("FaceebookSignUpUserWithECardActivity.PHONE"),
            intent.getStringExtra("FaceebookSignUpUserWithECardActivity.OTP"),
            intent.getStringExtra("FaceebookSignUpUserWithECardActivity.DOB")
        )
    })
    companion object Launcher {
        private const val tokenId = "FaceebookSignUpUserWithECardActivity.TOKEN"
        private const val phone = "FaceebookSignUpUserWithECardActivity.PHONE"
        private const val otp = "FaceebookSignUpUserWithECardActivity.OTP"
        private const val dob = "FaceebookSignUpUserWithECardActivity.DOB"


        // Extras are keyed, so passing dob before otp here has no effect on the order the view
        // model sees.
        fun createIntent(
            context: Context,
            tokenId: String,
            phone:String,
            dob:String,
            otp:String
        ): Intent =
            Intent(context,
                FaceebookSignUpUserWithECardActivity::class.java
            ).apply {
                putExtra(FaceebookSignUpUserWithECardActivity.Launcher.tokenId, tokenId)
                putExtra(FaceebookSignUpUserWithECardActivity.Launcher.phone, phone)
                putExtra(FaceebookSignUpUserWithECardActivity.Launcher.dob, dob)
                putExtra(FaceebookSignUpUserWithECardActivity.Launcher.otp, otp)
            }
    }

    /**
     * Set in onCreate before the observers are registered; setLoading depends on that.
     */
    lateinit var progressDialog: ProgressDialog

    private fun showErrorSnackbar(text: String) {
        showErrorSnackbar(
            Snackbar.make(findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG)
        )
    }

    /**
     * Driven only by registrationState.isLoading.
     */
    private fun setLoading(loading: Boolean) {
        if (loading) {
            progressDialog.show()
        } else {
            progressDialog.dismiss()
        }
    }

    /**
     * Only buttonCreate is wired to this listener; the keyboard is hidden before the PINs are
     * read.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.buttonCreate -> {
                hideKeyboard(this)
                val ppob = findViewById<PinEntryView>(R.id.pinPPOB)
                    .text
                    .toString()
                val atm = findViewById<PinEntryView>(R.id.pinATM)
                    .text
                    .toString()
                    // Both values are passed as read, so empty entries arrive as empty strings,
                    // with pinPPOB first and pinATM second.
                    viewModel.register(
                        ppob,
                        atm
                    )
                }
            }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_facebook_sign_up_user_with_ecard)
        setScreenName(getString(R.string.ga_daftar_ecard))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        progressDialog = createProgressDialog(
            message = "Mohon Tunggu"
        )


        viewModel.run {
            errorSnackbar.observe(this@FaceebookSignUpUserWithECardActivity) { message ->
                showErrorSnackbar(message)
            }
            // Loading is toggled first; on success the result screen receives state.data, and this
            // activity is not finished, so it stays on the back stack.
            registrationState.observe(this@FaceebookSignUpUserWithECardActivity) { state ->
                setLoading(state.isLoading)

                if (state.isSuccess) {

                    startActivity(
                        SuccessRegisterUserWithCardActivity.createIntent(
                            applicationContext,
                            state.data
                        )
                    )
                } else if (state.isError) {
                    // When the error message is null, no snackbar is shown.
                    state.run { errorMessage?.toString() }?.let { errorMessage ->
                        showErrorSnackbar(errorMessage)
                    }
                }
            }
        }

        // No other view is registered, so clicks on other views never reach onClick.
        findViewById<Button>(R.id.buttonCreate).setOnClickListener(this)

    }
}
