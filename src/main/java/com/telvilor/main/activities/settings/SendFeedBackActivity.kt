/*
 * Collects feedback text and passes it to FeedbackViewModel, then reacts to the ViewModel's
 * LiveData emissions. The launch extras go to readBundle, and the sendEnabled stream switches the
 * screen between SMS mode and email mode. Submit hides the keyboard, stores the text in
 * feedbackText and calls sendFeedback. Depending on what the ViewModel emits, the screen shows a
 * toast, an input error, a progress dialog, an SMS confirmation dialog handled by
 * SmsConfirmListener, or an email chooser. A successful return from the chooser finishes the
 * activity.
 */
package com.telvilor.main.activities.settings

import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProviders
import app.dialog4.MessageDialog
import app.network2.ErrorMessage2
import app.util.createProgressDialog
import app.util.hideKeyboard
import app.viewmodel.FeedbackViewModel as SendFeedBackViewModel
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.model.CsPhone
import kotlinx.android.synthetic.main.activity_send_feed_back.*

class SendFeedBackActivity : BaseActivity2() {
	companion object Launcher {
		/**
		 * The Boolean is stored as an Int: true becomes 1 and false becomes 2, under the key
		 * "SendFeedBackActivity.sendfeedback". readBundle must read the same key and values.
		 */
		fun buildIntent(
			context : Context,
			sendFeedBack : Boolean
		) : Intent = Intent(
				context,
				SendFeedBackActivity::class.java
		).apply {
			putExtra(
				"SendFeedBackActivity.sendfeedback",
				if (sendFeedBack) {
					1
				}
				else {
					2
				}
			)
		}
	}

	private lateinit var vm : SendFeedBackViewModel

	private lateinit var progressDialog : ProgressDialog
	private lateinit var confirmDialog : MessageDialog

	// This is public so SmsConfirmListener can read the last submitted text when it builds the SMS
	// body; it is null until submit is pressed.
	var feedbackText : String? = null

	override fun onCreate(savedInstanceState: Bundle?) {
	    super.onCreate(savedInstanceState)
	    setContentView(R.layout.activity_send_feed_back)

	    supportActionBar?.setDisplayHomeAsUpEnabled(
				true
		)

	    vm = ViewModelProviders.of(this).get(SendFeedBackViewModel::class.java).apply {
	        sendEnabled.observe(this@SendFeedBackActivity, {
				setSmsMode(
					it
				)
	        })

	        lengthError.observe(this@SendFeedBackActivity, {
				showToast(
					it
				)
			})

	        errorMessage.observe(this@SendFeedBackActivity, {
				showInputErrorMessage(
					it
				)
			})

	        loading.observe(this@SendFeedBackActivity, {
				setLoading(
					it
				)
			})

	        phone.observe(this@SendFeedBackActivity, {
				confirmSmsSend(
					it
				)
			})

	        // Errors from the result stream are shown as a long toast using the application
	        // instance as context.
	        result.observe(this@SendFeedBackActivity, {
				showError(it)
			})

	        draft.observe(this@SendFeedBackActivity, {
				sendEmail(it)
			})
	    }

	    // readBundle runs only when the intent has extras, and only after every observer is
	    // attached.
	    val extras = intent.extras
	    if (extras != null) {
	    	vm.readBundle(extras)
		}

	    // The dialog is created during onCreate, before LiveData can deliver to observers, which
	    // happens only once the activity is started. So setLoading never sees an uninitialized
	    // progressDialog.
	    progressDialog = createProgressDialog(
			message = "Mohon Tunggu"
		)

		submitButton
				.setOnClickListener { _ ->
					hideKeyboard(this)

					feedbackText = feedbackInput
							.text.toString()
					vm.sendFeedback(
							feedbackText
					)
				}
	}

	private fun setSmsMode(sendSms : Boolean) {
		if (sendSms) {
			setScreenName(getString(R.string.ga_feedback_sms))

			inputLabel.text = "Message"

			charCount.isVisible = true

			// In SMS mode the counter is rewritten on every edit as length/145; for example, 12
			// characters shows 12/145.
			feedbackInput
					.addTextChangedListener(
							object : TextWatcher {

								override fun onTextChanged(
								s: CharSequence,
								start: Int,
								before: Int,
								count: Int
							) {
								charCount.text = feedbackInput.text.toString().length.toString() + "/145"
							}

								override fun afterTextChanged(s: Editable) {
									// do nothing
								}

								override fun beforeTextChanged(
								s: CharSequence,
								start: Int,
								count: Int,
								after: Int
							) {
									// do nothing
								}
							}
					)
		}
		else {
			setScreenName(getString(R.string.ga_feedback_email))

			inputLabel.text = "Comment"
			charCount.isVisible = false
		}

		// Runs in both modes so the counter matches any text already in the field before the user
		// types.
		charCount.text = feedbackInput.text.toString().length.toString() + "/145"
	}

	private fun showError(error : ErrorMessage2) {
		Toast.makeText(
				EzeelinkApplication.instance,
			error.message2,
				Toast.LENGTH_LONG
		).show()
	}

	private fun setLoading(loading : Boolean) = if (loading) {
		progressDialog.show()
	}
	else {
		progressDialog.dismiss()
	}

	private fun showToast(message : String) {
	    Toast
				.makeText(
						applicationContext,
						message,
						Toast.LENGTH_SHORT
				)
				.show()
	}

	private fun showInputErrorMessage(message : String) {
		feedbackInput.error = message
		feedbackInput.requestFocus()
	}

	// The new dialog is kept in confirmDialog. Pressing OK runs SmsConfirmListener.onConfirm with
	// the emitted phone, and pressing cancel runs its onCancel.
	private fun confirmSmsSend(phone : CsPhone?) {
		MessageDialog(
			this,
			null,
			"Fungsi ini akan mengirim sms dengan biaya normal berdasarkan provider",
			"ok",
			"cancel"
		)
				.also { confirmDialog = it }
				.withCancelVisible(
						true
				)
				?.withOkVisible(
						true
				)
				?.withListener(
						SmsConfirmListener(
						phone,
								this
				)
				)
				?.show()
	}

	// The email is sent through ACTION_SEND with type message/rfc822 inside a chooser. Request
	// code 3 links the result to the check in onActivityResult.
	private fun sendEmail(content : String) {
		val emailAddress = arrayOf(
			"feedback@support.example"
		)

		val intent = Intent(
			Intent.ACTION_SEND,
			Uri.parse(
				"mailto:"
			)
		).setType(
		    "message/rfc822"
		).putExtra(
			Intent.EXTRA_EMAIL,
			emailAddress
		).putExtra(
			Intent.EXTRA_SUBJECT,
			"Feedback from Example App"
		).putExtra(
			Intent.EXTRA_TEXT,
			content
		)

		// If no app can handle the chooser, ActivityNotFoundException is thrown. Success and
		// failure log separate analytics events.
		try {
			startActivityForResult(
					Intent.createChooser(
							intent,
							"Choose an email client from..."
					),
					3
			)

			sendSuccessClickEventGA(R.string.ga_kirim_email)
		} catch (ex: ActivityNotFoundException) {
			Toast.makeText(this, "No email apps installed.", Toast.LENGTH_LONG).show()

			sendFailedClickEventGA(R.string.ga_kirim_email)
		}

	}

	override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(
            requestCode,
            resultCode,
            data
        )

        // The activity finishes only when request 3 returns RESULT_OK; any other result leaves the
        // form open with its text.
        if (resultCode == RESULT_OK && requestCode == 3) {
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem) : Boolean {
        when (item.itemId) {
            // The home button calls onBackPressed, and the item is then still passed to super.
            android.R.id.home -> onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }
}
