/*
 * Shows why an upgrade registration request was rejected. onCreate reads a request id from the
 * launching intent and posts it to the account service through a ResponseCallback. The nested
 * RequestCallback then drives the progress dialog, the content layout's visibility and the reason
 * text as the call starts, is canceled, fails or succeeds. An unauthorized error opens a session
 * dialog that leads to the PIN screen, and an OK result from that screen reloads the same request.
 * The try-again button opens the upgrade landing page, and an OK result from it replaces this
 * screen with the menu.
 */
package com.telvilor.main.branelia.activities

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import app.dialog4.ConfirmDialog2
import app.model.RejectInfo
import app.network3.ApiClient
import app.network3.ResponseCallback
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.model.ErrorMessage
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import app.di3.ViewIds

class BraneliaUpgradeRejectNotificationDetailActivity : BaseActivity2(), View.OnClickListener {


    /**
     * Kept as a field so the PIN-screen result and the snackbar retry can re-run the same call
     * through reload.
     */
    private var request: ResponseCallback<RejectInfo>? = null
    /**
     * Set only on an unauthorized error, so onActivityResult can close it once the session is
     * active again.
     */
    private var sessionDialog: ConfirmDialog2? = null

    companion object {
        /**
         * The id is stored under the class's own name as the key, and onCreate reads it back with
         * that same key. A null id is still stored.
         */
        fun createIntent(context: Context, requestId: String?): Intent {
            return Intent(context, BraneliaUpgradeRejectNotificationDetailActivity::class.java).apply {
                putExtra("BraneliaUpgradeRejectNotificationDetailActivity", requestId)
            }
        }
    }

    // Request codes: 712 = session PIN screen, 400 = upgrade landing page
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other result code is ignored, so the session dialog stays open and nothing reloads.
        if(resultCode == RESULT_OK) {
            when (requestCode) {
                712 -> {
                    sessionDialog?.dismiss()
                    request?.reload()
                }
                400 -> {
                    startActivity(Intent(this, BraneliaMenuActivity::class.java))
                    // Finishing after starting the menu keeps this screen out of the back stack.
                    finish()
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.buttonTryAgain -> startActivityForResult(Intent(this, BraneliaUpgradeLandingPageActivity::class.java), 400)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branelia_upgrade_reject_notification_detail)

        val toolbar = findViewById<MaterialToolbar>(ViewIds.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.title = "Verifikasi Bermasalah"


        // Only a missing extras bundle is caught here. A bundle without the key gives a null
        // requestId, which is still sent.
        if(intent.extras == null) {
            Toast.makeText(applicationContext, "Bundle Null", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        val requestId = intent.extras?.getString("BraneliaUpgradeRejectNotificationDetailActivity")

        val progressDialog = ProgressDialog(this)
        progressDialog.setMessage("Mohon Tunggu")
        progressDialog.setCancelable(false)

        val params = JsonObject().apply {
            // With Gson, a null requestId becomes a JSON null value for this property.
            addProperty("mreqregis_id", requestId)
        }

        request = ResponseCallback(ApiClient.getAccountService().getRejectReason(params))
        // The listener must be set before reload, or the first start and result callbacks would go
        // nowhere.
        request?.setListener(RequestCallback(progressDialog, this))
        request?.reload()

        findViewById<Button>(ViewIds.buttonTryAgain).setOnClickListener(this)
    }


    /**
     * Every outcome except success hides layoutContent, so the reason area shows only after a
     * successful reply.
     */
    class RequestCallback(private val dialog: ProgressDialog, private val activity: BraneliaUpgradeRejectNotificationDetailActivity): ResponseCallback.ResultListener<RejectInfo> {

        override fun onCanceled() {
            dialog.dismiss()
            activity.findViewById<RelativeLayout>(ViewIds.layoutContent).visibility = View.GONE
        }

        override fun onStart() {
            dialog.show()
            activity.findViewById<RelativeLayout>(ViewIds.layoutContent).visibility = View.GONE
        }

        override fun onError(errorMessage: ErrorMessage?) {
            dialog.dismiss()
            activity.findViewById<RelativeLayout>(ViewIds.layoutContent).visibility = View.GONE
            when {
                // Comparing with true sends a null errorMessage to the else branch, where
                // toString() renders it as "null".
                errorMessage?.isUnauthorized == true -> {
                    activity.sessionDialog = ConfirmDialog2(activity, "Sesi Berakhir", "Silahkan aktifkan kembali sesi branelia Anda", "ok", "batal")
                    activity.sessionDialog?.withCancelable(false)
                    activity.sessionDialog?.withOkButton(true)
                    activity.sessionDialog?.withCancelButton(true)
                    activity.sessionDialog?.withListener(object : ConfirmDialog2.ConfirmDialogListener{
                        // The dialog is not cancelable, so this button is the only way out besides
                        // the PIN screen, and it closes the activity.
                        override fun onCancelClick() {
                            activity.finish()
                        }

                        override fun onOkClick() {
                            activity.startActivityForResult(Intent(activity, BraneliaSessionPINActivity::class.java), 712)
                        }

                    })
                    activity.sessionDialog?.show()
                }
                else -> {
                    // An indefinite snackbar keeps the retry action on screen until the user acts
                    // on it.
                    val snackbar = Snackbar.make(activity.findViewById(android.R.id.content), errorMessage.toString(), Snackbar.LENGTH_INDEFINITE)
                    snackbar.setAction("ulang") {
                        activity.request?.reload()
                    }
                    snackbar.show()
                }
            }
        }

        override fun onSuccess(data: RejectInfo?, message: String?, responseCode: Int?) {
            dialog.dismiss()
            activity.findViewById<RelativeLayout>(ViewIds.layoutContent).visibility = View.VISIBLE
            // A null data or rejectReason leaves the text view empty while the layout is still
            // shown.
            activity.findViewById<TextView>(ViewIds.textRejectReason).text = data?.rejectReason
        }
    }
}
