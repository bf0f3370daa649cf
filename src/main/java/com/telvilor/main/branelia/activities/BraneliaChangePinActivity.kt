/*
 * Runs the change-PIN screen. A button tap reads three PIN entry views, checks their length and
 * match locally, then sends the current and new PIN to the account service. A progress dialog
 * created for each submission is shown on start and dismissed on cancel, success or error. On
 * success, a dialog appears whose ok closes the screen through ChangePinDialogListener. On error,
 * an alert appears whose retry runs the same callback again through ChangePinRetryAction.
 */
package com.telvilor.main.branelia.activities

import app.util.negativeButton
import app.util.positiveButton
import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.branelia.dialog.BraneliaCustomDialog
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.profile.model.Profile
import com.google.gson.JsonObject
import app.util.createAlertDialog
import me.philio.pinentry.PinEntryView
import app.network3.ApiCallback
import app.network3.ApiClient
import app.di3.ViewIds

class BraneliaChangePinActivity : BaseActivity2() {

    /**
     * The trimmed current and new PIN must each have at least 6 characters, so "12345" is
     * rejected. The confirmation only has to equal the new PIN, ignoring case; its own length
     * follows from that match.
     */
    private fun submitPinChange(activity: BraneliaChangePinActivity, view: View) {
        val currentPin = activity.findViewById<PinEntryView>(ViewIds.currentPinEntry).getText().toString().trim { it <= ' ' }
        if (currentPin.length < 6) {
            Toast.makeText(activity.applicationContext, "Pin Anda kurang dari 6 digit", Toast.LENGTH_SHORT).show()
            return
        }
        val newPin = activity.findViewById<PinEntryView>(ViewIds.newPinEntry).getText().toString().trim { it <= ' ' }
        if (newPin.length < 6) {
            Toast.makeText(activity.applicationContext, "Pin Baru Anda kurang dari 6 digit", Toast.LENGTH_SHORT).show()
            return
        }
        val confirmPin = activity.findViewById<PinEntryView>(ViewIds.confirmPinEntry).getText().toString().trim { it <= ' ' }
        if (!newPin.equals(confirmPin, ignoreCase = true)) {
            Toast.makeText(activity.applicationContext, "Pin tidak sama", Toast.LENGTH_SHORT).show()
            return
        }
        // A new dialog is made for each submission and captured by the listener below, so each
        // callback only hides its own dialog.
        val progressDialog = ProgressDialog(activity)
        progressDialog.setCancelable(false)
        progressDialog.setMessage("Mohon Tunggu")
        val request = ApiCallback<JsonObject>()
        request.call = ApiClient.getAccountService().changePin(Profile.createChangePinBody(currentPin, newPin))
        request.setListener(object : ApiCallback.ResultListener<JsonObject> {
            override fun onCanceled() {
                progressDialog.dismiss()
            }

            override fun onStart() {
                progressDialog.show()
            }

            override fun onSuccess(result: JsonObject, errorId: String, statusCode: Int?) {
                progressDialog.dismiss()
                BraneliaCustomDialog(activity, "Pin Berhasil Diubah", "Anda telah berhasil melakukan perubahan PIN", "ok", "").withShowTitle(true).withShowOk(true).withShowCancel(false).withCancelable(false).withListener(ChangePinDialogListener(activity)).show()
            }

            override fun onError(errorMessage: ErrorMessage) {
                progressDialog.dismiss()
                // Ulang executes the same ApiCallback with the same listener, so the progress
                // dialog shows again; tutup has no action attached.
                activity.createAlertDialog("Gagal", errorMessage.toString()).positiveButton("ulang", onClick = ChangePinRetryAction(request)).negativeButton("tutup").show()
            }
        })
        request.execute()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branelia_change_pin)
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
        findViewById<Button>(ViewIds.changePinButton).setOnClickListener {
            submitPinChange(this, it)
        }
    }
}
