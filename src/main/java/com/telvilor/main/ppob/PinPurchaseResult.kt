package com.telvilor.main.ppob

import android.app.Activity
import android.app.ProgressDialog
import app.lornetra.PpobTransaction
import app.network3.ResponseCallback
import app.util.applyErrorStyle
import com.google.android.material.snackbar.Snackbar
import com.telvilor.main.model.ErrorMessage

/**
 * The answer to a braneLia PIN purchase (phone credit or PLN), under the PIN screen's progress
 * dialog: a success closes the PIN screen with OK for its confirmation, a refusal shows the
 * backend's message on it.
 */
class PinPurchaseResult(private val activity: Activity, private val progress: ProgressDialog) :
    ResponseCallback.ResultListener<ArrayList<PpobTransaction>> {
    override fun onStart() = progress.show()
    override fun onSuccess(data: ArrayList<PpobTransaction>?, errorId: String?, nextPage: Int?) {
        progress.dismiss()
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
    }
    override fun onError(errorMessage: ErrorMessage?) {
        progress.dismiss()
        applyErrorStyle(Snackbar.make(activity.findViewById(android.R.id.content), errorMessage?.message ?: "", Snackbar.LENGTH_LONG)).show()
    }
    override fun onCanceled() = progress.dismiss()
}
