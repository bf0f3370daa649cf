/*
 * Callback that takes an ErrorMessage2, dismisses the given progress dialog, then shows the
 * message's toString() text in a dialog built on the activity with an Ok button.
 */
package com.telvilor.main.dranoto.activities

import android.app.ProgressDialog
import app.util.create
import app.network2.ErrorMessage2
import app.util.buildMessageDialog

class ShowErrorDialogAction(private val dialog: ProgressDialog,
                            private val activity: TransferDranotoActivity) : (ErrorMessage2) -> Unit {
    override fun invoke(errorMessage: ErrorMessage2) {

        dialog.dismiss()
        val errorDialogBuilder = activity.buildMessageDialog(
                message = errorMessage.toString())
        val alert = errorDialogBuilder.create(
                "Ok")
        alert.show()
    }
}
