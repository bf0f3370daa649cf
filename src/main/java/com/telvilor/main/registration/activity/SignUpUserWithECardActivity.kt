/*
 * Collects a PIN and its confirmation and passes them to SignUpViewModel, which is built from
 * values in the launching intent. The screen then reacts to the view model's two LiveData streams.
 * Resource updates from resultLiveData drive the progress dialog and, on success, the jump to the
 * main screen. Plain strings from messageLiveData are shown as snackbars.
 */
package com.telvilor.main.registration.activity

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.telvilor.main.R
import com.telvilor.main.activities.BarcodeScanActivity
import com.telvilor.main.activities.v2.MainV2Activity
import com.google.android.material.snackbar.Snackbar
import me.philio.pinentry.PinEntryView
import app.network3.Resource
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.util.createProgressDialog
import app.util.hideKeyboard
import app.util.showErrorSnackbar
import viewmodel.SignUpViewModel

class SignUpUserWithECardActivity : BarcodeScanActivity(), View.OnClickListener {
    /**
     * Created lazily on first access, so the intent extras are read only then; the four extras are
     * passed to the view model factory in exactly this order, and a missing extra arrives as null.
     */
    private val viewModel by viewModel<SignUpViewModel> {
        intent.run {
            parametersOf(
                getStringExtra("AddCardForSignUpActivity.OTP"),
                getStringExtra("AddCardForSignUpActivity.PHONE"),
                getStringExtra("AddCardForSignUpActivity.OTP"),
                getStringExtra("AddCardForSignUpActivity.DOB")
            )
        }
    }

    companion object {
        /**
         * Handles every Resource update: it first syncs the dialog with isLoading, then branches
         * on success or error; a result that is neither only changes the dialog.
         */
        private fun handleResult(
            activity: SignUpUserWithECardActivity,
            resource: Resource<*>
        ) {
            activity.setLoading(resource.isLoading)
            if (resource.isSuccess) {
                val intent = Intent(activity.applicationContext, MainV2Activity::class.java)
                // NEW_TASK together with CLEAR_TASK empties the back stack, so pressing back from
                // the main screen cannot return to this sign-up flow.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                activity.startActivity(intent)
            } else if (resource.isError) {
                val errorMessage = resource.errorMessage?.toString()
                // An error without a message is dropped silently, with no snackbar.
                if (errorMessage != null) {
                    activity.showSnackbar(errorMessage)
                }
            }
        }

        private fun forwardError(activity: SignUpUserWithECardActivity, message: String) {
            activity.showSnackbar(message)
        }
    }

    /**
     * Must be assigned before either observer can call setLoading; onCreate creates it before
     * registering the observers, and moving that line later would risk an uninitialized-property
     * exception.
     */
    lateinit var progressDialog: ProgressDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up_user_with_ecard)
        setScreenName(getString(R.string.ga_daftar_ecard))

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Created here but only shown or dismissed through setLoading, driven by the view model's
        // loading state.
        progressDialog = createProgressDialog(message = "Mohon Tunggu")

        viewModel.messageLiveData.observe(this) { message -> forwardError(this, message) }
        viewModel.resultLiveData.observe(this) { resource -> handleResult(this, resource) }

        findViewById<Button>(R.id.buttonCreate).setOnClickListener(this)

    }

    private fun showSnackbar(text: String) {
        showErrorSnackbar(Snackbar.make(findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG))

    }

    private fun setLoading(loading: Boolean) {
        if (loading) {
            progressDialog.show()
        } else {
            progressDialog.dismiss()
        }

    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.buttonCreate -> {
                hideKeyboard(this)
                // Both PIN fields are read as raw text, and any check or comparison between them
                // happens in viewModel.signUp.
                val pin1 = findViewById<PinEntryView>(R.id.pinEntryPin).text.toString()
                val pin2 = findViewById<PinEntryView>(R.id.pinEntryConfirmPin).text.toString()
                viewModel.signUp(pin1, pin2)
            }
            else -> {
            }
        }
    }
}
