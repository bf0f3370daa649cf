/*
 * Lets a user who is part way through sign-up choose between registering an existing physical card
 * and creating a new eCard. onCreate requires a FormRegistration in the launching intent's extras
 * and finishes without it. The click handler then either forwards the whole form to
 * CheckPhysicalCardActivity or passes the OTP, phone number and date of birth to
 * SignUpUserWithECardActivity. The learn-more button only opens an informational dialog.
 */
package com.telvilor.main.registration.activity

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.Toast
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.registration.model.FormRegistration
import app.dialog4.MessageDialog
import app.di3.ViewIds

class AddCardForSignUpActivity : BaseActivity2(), View.OnClickListener {

    /**
     * Non-null once onCreate completes, because a missing value finishes the activity first. The
     * ?. calls below still pass null through as extra values.
     */
    private var registration: FormRegistration? = null;
	
	private fun showLearnMoreDialog() {
        // Skips the dialog once the activity is destroyed, since a dialog needs a live activity
        // window to attach to.
        if (isActivityDestroyed()) return

        val message = getString(R.string.message_learn_more)
        // Only the OK button is visible, and the listener ignores both outcomes, so the dialog
        // carries information only.
        MessageDialog(this, null, message, "ok", "")
                .withOkVisible(true)
                .withCancelVisible(false)
                .withListener(object : MessageDialog.MessageListener {
                    override fun onConfirm() = Unit
                    override fun onCancel() = Unit
                })
                .show()
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.buttonLearnMore -> {
                showLearnMoreDialog()
                sendSuccessClickEventGA(R.string.ga_learn_more)
            }

            R.id.layoutRegisterCard -> {
                startActivity(CheckPhysicalCardActivity.createIntent(applicationContext, registration));
            }

            // A new eCard: its PIN screen reads the verified phone, its OTP and the birth date.
            R.id.layoutAddCard -> {
                startActivity(Intent(applicationContext, SignUpUserWithECardActivity::class.java)
                        .putExtra("AddCardForSignUpActivity.OTP", registration?.otp)
                        .putExtra("AddCardForSignUpActivity.PHONE", registration?.phoneNumber)
                        .putExtra("AddCardForSignUpActivity.DOB", registration?.dateOfBirth))
            }
        }
    }

    companion object {
        private const val EXTRA_FORM_REGISTRATION = "AddCardForSignUpActivity.FormRegistration"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_card_for_sign_up);

        setScreenName(getString(R.string.ga_daftar_kartu))

        supportActionBar?.setDisplayHomeAsUpEnabled(true);

        val extras = intent.extras ?: run {
            Toast.makeText(applicationContext, "Bundle NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // The as? cast turns a missing or differently typed extra into null. The elvis branch then
        // shows a toast and finishes, like the missing-bundle case, and return skips the view
        // setup below.
        registration = extras.get(EXTRA_FORM_REGISTRATION) as? FormRegistration? ?: run {
            Toast.makeText(applicationContext, "Data NULL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // ORs the underline flag into the current flags, so any other paint flags stay set.
        findViewById<Button>(ViewIds.buttonLearnMore).paintFlags = findViewById<Button>(ViewIds.buttonLearnMore).paintFlags or Paint.UNDERLINE_TEXT_FLAG;
        findViewById<RelativeLayout>(ViewIds.layoutRegisterCard).setOnClickListener(this)
        findViewById<RelativeLayout>(ViewIds.layoutAddCard).setOnClickListener(this)
        findViewById<Button>(ViewIds.buttonLearnMore).setOnClickListener(this)
    }

}
