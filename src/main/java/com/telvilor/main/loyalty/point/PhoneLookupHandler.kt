/*
 * Continues a point transfer once the recipient's profile has been looked up by phone. It closes
 * the progress dialog and asks the user to confirm in a dialog built from the typed transfer
 * description and the profile's name and phone. On confirmation it sends the transfer request,
 * reopening the same progress dialog when the request starts and closing it on error, success or
 * cancel. Success refreshes bonuses through the event bus and shows a dialog that ends the
 * activity with RESULT_OK, while failure shows an error dialog. Either result also sends an
 * analytics event.
 */
package com.telvilor.main.loyalty.point

import android.app.Activity
import android.app.ProgressDialog
import com.telvilor.main.R
import com.telvilor.main.dranoto.model.ProfileByPhone
import com.telvilor.main.model.ErrorMessage
import com.google.android.material.textfield.TextInputEditText
import app.di3.BonusRefreshEvent
import app.di3.ViewIds
import confirm.ConfirmTransferDialog
import app.network3.ApiClient
import app.network3.ResponseCallback
import org.greenrobot.eventbus.EventBus
import app.transaction.TransferStatus
import app.util.showDialogStyleA
import app.util.showDialogStyleB

// Handler untuk proses konfirmasi transaksi
internal class PhoneLookupHandler(
    private val dialog: ProgressDialog,
    private val activity: PointsTransfer2Acitivity,
    private val amount: Int,
    private val phoneNumber: String
) : (ProfileByPhone, String) -> Unit
{
    // The second argument is ignored; the amount and the number shown on success come from the
    // constructor instead.
    override fun invoke(phone: ProfileByPhone, noName1: String)
    {
        dialog.dismiss()
        val desc = activity.findViewById<TextInputEditText>(ViewIds.editTextTransfer).text.toString()

        // A null username or mobile phone falls back to an empty string, so the dialog always
        // receives text.
        ConfirmTransferDialog(activity, desc, phone.username?:"", phone.mobilePhone?:"")
            .setListener(object: ConfirmTransferDialog.Listener {
                override fun onConfirm() {
                    // The transfer goes to the looked-up profile's mobilePhone, using the point
                    // the activity currently has selected and the constructor amount.
                    ResponseCallback(ApiClient.getLongPaymentService().transferEpoints(TransferStatus.createPointTransferParams(phone.mobilePhone, activity.selectedPoint, amount)),
                        object: ResponseCallback.ResultListener<TransferStatus> {

                            override fun onStart() {
                                dialog.show()
                            }

                            override fun onError(errorMessage: ErrorMessage) {
                                dialog.dismiss()
                                activity.showDialogStyleA("Gagal", errorMessage.toString()).setNegativeButton("tutup")
                                    .show()

                                activity.sendFailedClickEventGA(R.string.ga_konfirmasi_transfer_ezeepoints)
                            }

                            override fun onSuccess(result: TransferStatus, errorId: String, statusCode: Int?) {
                                dialog.dismiss()
                                EventBus.getDefault().post(BonusRefreshEvent())

                                // The message uses the phoneNumber passed to the constructor, not
                                // the profile's number; for example, an amount of 50 for a point
                                // named X reads as 50 X, then berhasil ditransfer, then the number
                                // on a new line.
                                activity.showDialogStyleB("Transfer Berhasil",
                                    "$amount ${activity.selectedPoint?.name} " + " berhasil ditransfer\nke nomor $phoneNumber").setPositiveButton("tutup"){
                                    // The caller sees RESULT_OK only after the user closes the
                                    // success dialog, not as soon as the request succeeds.
                                    activity.setResult(Activity.RESULT_OK)
                                    activity.finish()
                                }.show()

                                activity.sendSuccessClickEventGA(R.string.ga_konfirmasi_transfer_ezeepoints)
                            }

                            override fun onCanceled() {
                                dialog.dismiss()
                            }
                        }).reload()
                }
            }).show()
    }
}
