/*
 * Handles the result of the promo code request that PromoCodeDialog starts. Every outcome
 * dismisses the progress dialog. On success the PromoCode goes to the dialog's listener, the
 * dialog closes, a success dialog appears and a success analytics event is logged. On error the
 * dialog stays open, the error text is shown and a failure event is logged.
 */
package app.dialog6

import android.app.ProgressDialog

import com.telvilor.main.R
import com.telvilor.main.activities.EzBaseActivity
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.model.PromoCode

import app.network3.ResponseCallback
import app.util.createErrorDialog
import app.util.createSuccessDialog

class PromoCodeCallback(private val dProgress: ProgressDialog?, private val owner: PromoCodeDialog): ResponseCallback.ResultListener<PromoCode> {
    override fun onSuccess(result: PromoCode, errorId: String, what: Int?) {
        dProgress?.dismiss()
        if (owner.getListener() != null) {
            owner.getListener()?.onPromoApplied(result)
        }
        owner.dismiss()
        owner.context.createSuccessDialog("Berhasil", "Kode promo telah terpasang").setPositiveButton("ok").show()
        // The success and failure events are tagged with the same string resource as the cancel
        // event in PromoCodeDialog.
        if (owner.ownerActivity != null) {
            (owner.ownerActivity as EzBaseActivity).sendSuccessClickEventGA(R.string.ga_masukkan_kode_promo)
        }
    }

    override fun onError(errorMessage: ErrorMessage) {
        dProgress?.dismiss()
        // The input dialog is not dismissed here, so the user can edit the code and try again.
        owner.context.createErrorDialog("Tidak Berhasil", "$errorMessage").setNegativeButton("tutup").show()
        if (owner.ownerActivity != null) {
            (owner.ownerActivity as EzBaseActivity).sendFailedClickEventGA(R.string.ga_masukkan_kode_promo)
        }
    }

    override fun onStart() {
        dProgress?.show()
    }

    override fun onCanceled() {
        dProgress?.dismiss()
    }

}
