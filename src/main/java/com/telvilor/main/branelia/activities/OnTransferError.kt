/*
 * Transfer error handler that dismisses the progress dialog, if any, then shows
 * PhoneNumberNotDetectedDialog whatever the ErrorMessage says.
 */
package com.telvilor.main.branelia.activities

import android.app.ProgressDialog
import com.telvilor.main.branelia.dialog.PhoneNumberNotDetectedDialog
import com.telvilor.main.model.ErrorMessage

internal class OnTransferError(
    private val dialog: ProgressDialog?,
    private val activity: BraneliaTransferActivity
) :
    (ErrorMessage) -> Unit {
    override fun invoke(error: ErrorMessage) {
        dialog?.dismiss()

        PhoneNumberNotDetectedDialog(activity)
            .show()
    }

}
