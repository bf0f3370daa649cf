/*
 * A dialog that cannot be cancelled, where the user types or scans a referral code and sends it to
 * the server to be checked. onCreate inflates the layout, forces typed letters to upper case and
 * routes the three clickable views to onClick. onClick checks the trimmed code, stores it in
 * referralCode and starts the request. The nested ReferralRequestCallback reads that stored code
 * back on success, passes it to the onSuccess lambda, closes this dialog and shows a confirmation;
 * on error it shows a failure dialog instead. Both setters return the dialog so they can be
 * chained before show().
 */
package app.referral

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import app.dialog4.ConfirmDialog
import app.di3.ViewIds
import app.network3.ApiClient
import app.network3.ResponseCallback
import app.util.showDialogStyleA
import app.util.build
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.EzBaseActivity
import com.telvilor.main.model.ErrorMessage
import com.google.gson.JsonObject
import model.dranoto.ReferralBody

class ReferralCodeDialog (activity : Activity) : Dialog(activity), View.OnClickListener {

    /**
     * Written by the OK click just before the request starts, and read by
     * ReferralRequestCallback.onSuccess; it stays null until the first OK click.
     */
    private var referralCode : String? = null
    /**
     * Both callbacks default to no-op lambdas, so invoking them is harmless if the matching setter
     * was never called.
     */
    private var onScanBarcode : () -> Unit = {}
    private var onSuccess : (String) -> Unit = {}

    fun setOnScanBarcode(onClickScanBarcode : () -> Unit) : ReferralCodeDialog {
        this.onScanBarcode = onClickScanBarcode
        return this
    }

    fun setOnSuccess(onSuccess : (String) -> Unit) : ReferralCodeDialog {
        this.onSuccess = onSuccess
        return this
    }

    init {
        setOwnerActivity(activity)
        // Back presses and outside touches do not close the dialog; only the Cancel button or a
        // successful check dismisses it.
        setCancelable(false)
    }

    override fun onClick(view : View) {
        when (view.id) {
            R.id.buttonCancel -> {
                // The analytics event is sent only when an owner activity is set; the dialog is
                // dismissed either way.
                if (getOwnerActivity() != null) {
                    (getOwnerActivity() as EzBaseActivity).sendCancelClickEventGA(R.string.ga_masukkan_kode_referral)
                }
                dismiss()
            }

            R.id.buttonOk -> {
                // The trim predicate removes leading and trailing spaces and control characters,
                // e.g. " AB12\n" becomes "AB12".
                referralCode = findViewById<EditText>(ViewIds.editTextReferralCode).text.toString().trim { it <= ' ' }
                // A code that is blank after trimming marks the field with an error, moves focus
                // to it and sends no request.
                if (TextUtils.isEmpty(referralCode)) {
                    findViewById<EditText>(ViewIds.editTextReferralCode).let {
                        it.error = "Kode referal tidak valid"
                        it.requestFocus()
                    }
                    return
                }

                // Created here but shown by the callback's onStart and dismissed on success, error
                // or cancel.
                val progressDialog = ProgressDialog(context).apply {
                    setMessage("Mohon Tunggu")
                    setCancelable(false)
                }

                ResponseCallback(
                    ApiClient.getUserService().checkReferralCode(ReferralBody.buildReferralBody(referralCode)),
                    ReferralRequestCallback(progressDialog, this)
                ).reload()
            }

            // The dialog does not read the scan result itself; the caller's lambda decides what to
            // do with it.
            R.id.imageViewScanBarcode -> {
                onScanBarcode.invoke()
                (getOwnerActivity() as EzBaseActivity).sendSuccessClickEventGA(R.string.ga_qr_code_kode_refferal)
            }
        }
    }

    override fun onCreate(savedInstanceState : Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_input_referral_code)

        if (getOwnerActivity() != null) {
            (getOwnerActivity() as EzBaseActivity).sendScreen(EzeelinkApplication.getInstance().getString(R.string.ga_gunakan_kode_referral))
        }

        window?.apply {
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }

        findViewById<EditText>(ViewIds.editTextReferralCode).apply {
            // AllCaps turns typed letters into upper case as they are entered, so the code sent to
            // the server is upper case.
            filters = arrayOf<InputFilter>(InputFilter.AllCaps())
        }

        findViewById<ImageView>(ViewIds.imageViewScanBarcode).setOnClickListener(this)
        findViewById<Button>(ViewIds.buttonOk).setOnClickListener(this)
        findViewById<Button>(ViewIds.buttonCancel).setOnClickListener(this)
    }

    /**
     * A nested class rather than an inner one, so it reaches the dialog's private state only
     * through the owner reference.
     */
    class ReferralRequestCallback(private val dialog : ProgressDialog, private val owner : ReferralCodeDialog) : ResponseCallback.ResultListener<JsonObject> {

        override fun onStart() { dialog.show() }
        override fun onCanceled() { dialog.dismiss() }
        override fun onSuccess(data : JsonObject, code : String, type : Int?) {
            dialog.dismiss()
            // Runs the success lambda only when a code was stored; onClick always sets it before
            // starting the request.
            owner.referralCode?.let(owner.onSuccess::invoke)
            // The referral dialog closes before the confirmation appears, and the confirmation is
            // built on the dialog's context.
            owner.dismiss()
            if (owner.getOwnerActivity() != null) {
                ConfirmDialog(owner.context, "Berhasil", "Kode referral telah terpasang", "ok", null)
                    .withCancelVisible(false)
                    .withOkVisible(true)
                    .withCancelable(false)
                    .withListener(ReferralAlertListener())
                    .show()
                (owner.getOwnerActivity() as? EzBaseActivity)?.sendSuccessClickEventGA(R.string.ga_masukkan_kode_referral)
            }
        }

        override fun onError(errorMessage : ErrorMessage) {
            dialog.dismiss()
            // Each step is a safe call, so with no owner activity no failure dialog is shown.
            owner.getOwnerActivity()?.showDialogStyleA("Tidak Berhasil", errorMessage.toString())?.build("close")?.show()
            if (owner.getOwnerActivity() is EzBaseActivity) {
                (owner.getOwnerActivity() as EzBaseActivity).sendFailedClickEventGA(R.string.ga_masukkan_kode_referral)
            }
        }

        /**
         * Both callbacks are empty, so tapping OK on the confirmation only closes it.
         */
        class ReferralAlertListener : ConfirmDialog.ConfirmListener {
            override fun onConfirm() {}
            override fun onCancel() {}
        }
    }
}
