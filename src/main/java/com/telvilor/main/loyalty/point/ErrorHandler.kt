/*
 * Reports a failed request on the transfer screen: it closes the shared progress dialog, then
 * shows the error's text in a short snackbar over the activity's root content view.
 */
package com.telvilor.main.loyalty.point

import android.app.ProgressDialog
import com.google.android.material.snackbar.Snackbar
import errors.RequestError

// Handler untuk menampilkan error di activity
internal class ErrorHandler(
    private val dialog: ProgressDialog,
    private val activity: PointsTransfer2Acitivity
) : (RequestError) -> Unit
{
    override fun invoke(error: RequestError)
    {
        dialog.dismiss()
        Snackbar.make(activity.findViewById(android.R.id.content), error.toString(), Snackbar.LENGTH_SHORT).show()
    }
}
