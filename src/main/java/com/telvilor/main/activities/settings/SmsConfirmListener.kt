/*
 * Handles the SMS confirmation dialog. OK opens a messaging app addressed to the phone's number,
 * with a body of "HELP " followed by the activity's feedbackText. Cancel only logs an analytics
 * event.
 */
package com.telvilor.main.activities.settings

import android.content.Intent
import android.net.Uri
import android.widget.Toast
import app.dialog4.MessageDialog
import com.telvilor.main.R
import com.telvilor.main.model.CsPhone

class SmsConfirmListener internal constructor(
	private val phone : CsPhone?,
	private val activity : SendFeedBackActivity
) : MessageDialog.MessageListener {
	override fun onConfirm() {
	    // Any exception thrown while starting the activity, not only a missing app, shows the same
	    // long toast.
	    try {
			activity.startActivity(
					Intent(
						Intent.ACTION_VIEW,
						Uri.fromParts(
							"sms",
							phone?.phone,
							null
						)
					).putExtra(
						"sms_body",
						"HELP " + activity.feedbackText
					)
			)
	    }
	    catch (e : Exception) {
			val toast = Toast.makeText(
				activity.applicationContext,
				"No messages apps installed.",
				Toast.LENGTH_LONG
			)

			toast.show()
		}
	}

	override fun onCancel() {
		activity.sendCancelClickEventGA(R.string.ga_kirim_sms)
	}
}
