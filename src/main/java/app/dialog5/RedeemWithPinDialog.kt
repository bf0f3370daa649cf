/*
 * Collects a PIN and redeems a voucher with it, first asking for a bill amount when the voucher
 * needs one. The submit click checks the PIN and builds a progress dialog. It then sends
 * redeemMyVoucher either at once with amount 0 or from the AmountDialog callback, and both paths
 * handle results the same way, through an inline listener or RedeemRequestListener. On success the
 * optional RedeemListener is told and the dialog closes, and a voucher-expired error posts a
 * VoucherReloadEvent on the default EventBus.
 */
package app.dialog5

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import app.di3.ViewIds
import app.di3.VoucherReloadEvent
import app.network3.ApiClient
import app.network3.ResponseCallback
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.dranoto.model.DranoToDetail
import com.telvilor.main.model.ErrorMessage
import com.google.android.material.snackbar.Snackbar
import org.greenrobot.eventbus.EventBus

class RedeemWithPinDialog(activity: Activity, private val voucherDetail: DranoToDetail): Dialog(activity) {
    /**
     * This is optional and is set through setListener; without it, a successful redeem only closes
     * the dialog.
     */
    private var redeemListener: RedeemListener? = null

    init {
        ownerActivity = activity
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    interface RedeemListener{
        fun onRedeem()
    }

    fun setListener(listener: RedeemListener): RedeemWithPinDialog{
        redeemListener = listener

        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_dranoto_redeem_with_pin)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        findViewById<Button>(ViewIds.submitButton).setOnClickListener { v ->
            // Strips spaces and control characters from both ends
            val pin = findViewById<EditText>(ViewIds.pinInput).text.toString().trim { it <= ' ' }
            // A blank or whitespace-only PIN marks the field with an error and sends no request.
            if (pin.isEmpty()){
                findViewById<EditText>(ViewIds.pinInput).error = "Masukkan Pin"
                findViewById<EditText>(ViewIds.pinInput).requestFocus()
            }else{
                // A fresh progress dialog is made for each submit; the request listener's onStart
                // shows it and every outcome hides it.
                val loading = ProgressDialog(ownerActivity)
                loading.setMessage("Mohon Tunggu")
                loading.setCancelable(false)
                // Vouchers that need a bill amount ask for it before redeeming
                if (voucherDetail.needsBillAmount){
                    var dialog : Dialog? = null

                    // If ownerActivity is null, dialog stays null and no amount is asked for.
                    ownerActivity?.apply {
                        dialog = AmountDialog(this).setListener(object : AmountDialog.AmountListener{
                            override fun onAmountEntered(amount: Long) {
                                // The entered amount goes into the redeem parameters together with
                                // the PIN, and RedeemRequestListener handles the result against
                                // this dialog.
                                ResponseCallback<DranoToDetail>(
                                        ApiClient.getUserService().redeemMyVoucher(DranoToDetail.buildPinBillParams(voucherDetail, pin, amount)),
                                        RedeemRequestListener(loading, this@RedeemWithPinDialog)
                                ).reload()
                            }

                            override fun onCancel() {
                                dismiss()
                            }
                        })
                    }

                    dialog?.show()
                }else{
                    // Vouchers that need no bill amount are redeemed with amount 0.
                    ResponseCallback<DranoToDetail>(ApiClient.getUserService()
                            .redeemMyVoucher(DranoToDetail.buildPinBillParams(voucherDetail, pin, 0L)), object : ResponseCallback.ResultListener<DranoToDetail>{
                        override fun onStart() {
                            loading.show()
                        }

                        override fun onError(errorMessage: ErrorMessage) {
                            loading.dismiss()

                            // The snackbar is anchored to this dialog's content view.
                            Snackbar.make(findViewById(android.R.id.content), errorMessage.toString(), Snackbar.LENGTH_LONG).show()

                            // Posting VoucherReloadEvent lets its subscribers refresh voucher
                            // data.
                            if (errorMessage.isDranoToExpired){
                                EventBus.getDefault().post(VoucherReloadEvent())
                            }
                        }

                        override fun onSuccess(result: DranoToDetail, errorId: String, integer: Int?) {
                            loading.dismiss()

                            // The toast uses the application context, so it can still show after
                            // this dialog is dismissed.
                            Toast.makeText(EzeelinkApplication.getInstance(), "Berhasil", Toast.LENGTH_SHORT).show()

                            if (redeemListener != null){
                                redeemListener!!.onRedeem()
                            }

                            dismiss()
                        }

                        override fun onCanceled() {
                            // On cancel only the progress dialog hides, and the PIN dialog stays
                            // open for another try.
                            loading.dismiss()
                        }
                    }).reload()
                }
            }
        }
    }

    /**
     * This handles results the same way as the inline listener but reaches the dialog through its
     * constructor argument. It reads the outer private redeemListener, which a nested class is
     * allowed to do.
     */
    class RedeemRequestListener(private val progressDialog: ProgressDialog, private val dialog: RedeemWithPinDialog): ResponseCallback.ResultListener<DranoToDetail> {
        override fun onStart() {
            progressDialog.show()
        }

        override fun onError(errorMessage: ErrorMessage) {
            progressDialog.dismiss()

            Snackbar.make(dialog.findViewById(android.R.id.content), errorMessage.toString(), Snackbar.LENGTH_LONG).show()

            if (errorMessage.isDranoToExpired){
                EventBus.getDefault().post(VoucherReloadEvent())
            }
        }

        override fun onSuccess(result: DranoToDetail, errorId: String, integer: Int?) {
            progressDialog.dismiss()

            Toast.makeText(EzeelinkApplication.getInstance(), "Berhasil", Toast.LENGTH_SHORT).show()

            if (dialog.redeemListener != null){
                dialog.redeemListener!!.onRedeem()
            }

            dialog.dismiss()
        }

        override fun onCanceled() {
            progressDialog.dismiss()
        }
    }
}
