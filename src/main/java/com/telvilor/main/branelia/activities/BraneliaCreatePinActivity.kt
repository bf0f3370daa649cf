/*
 * Lets the user set a new PIN of at least six characters by typing it twice in two PIN entry views
 * and posting it to createPin. The submit button runs submitNewPin, which checks length first and
 * then equality. On the first failed check it shows an error snackbar and stops, so only a valid
 * pair reaches the network. A successful call opens the activation success screen, while an error
 * shows a closable message dialog and leaves both entries filled.
 */
package com.telvilor.main.branelia.activities

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.model.ErrorMessage
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import app.di3.ViewIds
import app.util.withButton
import app.network3.ApiClient
import app.network3.ResponseCallback
import app.util.applyErrorStyle
import app.util.buildMessageDialog
import me.philio.pinentry.PinEntryView

class BraneliaCreatePinActivity : BaseActivity2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branelia_create_pin)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<Button>(ViewIds.buttonSubmitPin)
            .setOnClickListener {
                submitNewPin(this, it)
            }
    }

    /**
     * The view parameter is never read; every lookup goes through the passed activity.
     */
    private fun submitNewPin(
        activity: BraneliaCreatePinActivity,
        view: View?
    ) {
        val pinEntryView = activity.findViewById<PinEntryView>(ViewIds.pinEntryView)
        // Trimming with it <= ' ' strips spaces and control characters from both ends before the
        // checks.
        val essPin = pinEntryView.text.toString().trim { it <= ' ' }
        if (essPin.length < 6) {
            Snackbar.make(
                activity.findViewById<View>(android.R.id.content),
                "PIN kurang dari 6 digit",
                Snackbar.LENGTH_LONG
            ).apply {
                applyErrorStyle(this).show()
            }
            return
        }
        val pinEntryViewConfirm = activity.findViewById<PinEntryView>(ViewIds.pinEntryViewConfirm)
        val confirmation = pinEntryViewConfirm.text.toString().trim { it <= ' ' }
        // Compared after both values are trimmed. For example, "123456" against "123465" shows the
        // mismatch snackbar and sends nothing.
        if (essPin != confirmation) {
            Snackbar.make(
                activity.findViewById<View>(android.R.id.content),
                "PIN konfirmasi salah",
                Snackbar.LENGTH_LONG
            ).apply {
                applyErrorStyle(this).show()
            }
            return
        }
        val json = JsonObject().apply {
            addProperty("pin", essPin)
        }
        val progressDialog = ProgressDialog(activity).apply {
            setMessage("Mohon Tunggu")
            setCancelable(false)
        }
        // The listener is passed to the constructor and reload() is chained onto it, so the
        // request starts as soon as the listener is set.
        ResponseCallback(
            ApiClient.getLongAccountService().createPin(json),
            object : ResponseCallback.ResultListener<JsonObject> {
                override fun onStart() {
                    progressDialog.show()
                }

                override fun onSuccess(result: JsonObject, errorId: String, id: Int?) {
                    progressDialog.dismiss()
                    // This activity is not finished after it launches the success screen.
                    activity.startActivity(
                        Intent(
                            EzeelinkApplication.getInstance(),
                            SuccesAktivasiBraneliaActivity::class.java
                        )
                    )
                }

                // The entries are left as typed, so the user can tap submit again to retry with
                // the same PIN.
                override fun onError(errorMessage: ErrorMessage) {
                    progressDialog.dismiss()
                    activity.buildMessageDialog(
                        "Gagal",
                        errorMessage.toString()
                    ).withButton("tutup").show()
                }
                override fun onCanceled() {
                    progressDialog.dismiss()
                }
            }).reload()
    }
}
