/*
 * Transfer success handler that dismisses the progress dialog. It opens
 * BraneliaReviewTransferActivity with the returned name and mobile number plus the nominal given
 * at construction, under request code 700; errorId and code are ignored.
 */
package com.telvilor.main.branelia.activities

import android.app.ProgressDialog
import bank.Transfer

internal class OnTransferSuccess(
    private val dialog: ProgressDialog?,
    private val activity: BraneliaTransferActivity,
    private val nominal: String
) : (Transfer, String, Int?) -> Unit {
    override fun invoke(braneliaTransfer: Transfer, errorId: String, code: Int?) {
        dialog?.dismiss()

        var intent = BraneliaReviewTransferActivity.LAUNCHER.createIntent(
            activity.applicationContext, braneliaTransfer.name,
            braneliaTransfer.mobileNumber, nominal
        )
        activity.startActivityForResult(intent, 700)
    }

}
