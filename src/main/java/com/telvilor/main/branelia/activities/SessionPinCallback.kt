/*
 * Confirm opens BraneliaSessionPINActivity for result under request code 712 on the transfer
 * activity; cancel finishes the transfer activity.
 */
package com.telvilor.main.branelia.activities

import android.content.Intent
import app.dialog4.ConfirmDialog2

class SessionPinCallback(
	private val activity: BraneliaTransferActivity
) : ConfirmDialog2.ConfirmDialogListener2 {
	override fun onConfirm() {
        activity.startActivityForResult(Intent(activity, BraneliaSessionPINActivity::class.java),
            712
        )
	}

	override fun onCancel() {
		activity.finish()
	}
}
