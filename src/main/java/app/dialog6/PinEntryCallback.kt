/*
 * Handles the result of the card PIN check that PinVerificationDialog starts. The progress dialog
 * is shown on start and dismissed on every outcome. A verified result goes to the dialog's
 * listener, and an error is shown as an alert on the owner activity.
 */
package app.dialog6

import android.app.ProgressDialog

import com.telvilor.main.loyalty.card.model.TorsaVel
import com.telvilor.main.model.ErrorMessage

import app.network3.ResponseCallback
import app.util.createAlertDialog

class PinEntryCallback(private val dProgress: ProgressDialog?, private val owner: PinVerificationDialog): ResponseCallback.ResultListener<TorsaVel> {
    override fun onStart() {
        dProgress?.show()
    }

    override fun onSuccess(result: TorsaVel, errorId: String, what: Int?) {
        dProgress?.dismiss()
        if (owner.listener != null) {
            owner.listener?.onVerified(result)
        }
    }

    override fun onError(errorMessage: ErrorMessage) {
        dProgress?.dismiss()
        if (owner.ownerActivity != null) {
            // The alert text is the ErrorMessage's string form. No alert appears when the dialog
            // has no owner activity.
            owner.ownerActivity?.createAlertDialog("Gagal", "$errorMessage")?.setPositiveButton("ok")?.show()
        }
    }

    override fun onCanceled() {
        dProgress?.dismiss()
    }

}
