/*
 * Settings screen for the Branelia PIN, with entries for change-PIN, forgot-PIN, terms and FAQ.
 * onCreate shows or hides the change and reset entries from AppProfilingManager2 flags. Each tap
 * re-reads that profiling and blocks the action when the entry is marked inactive, showing its
 * inactive message if there is one. The forgot-PIN flow collects a phone number, sends forgotPin
 * and reports through ProfileCallback, which drives a progress dialog and offers a retry on error.
 * createIntent builds a launch intent carrying a title extra.
 */
package com.telvilor.main.branelia.activities

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.branelia.dialog.BraneliaCustomDialog
import com.telvilor.main.branelia.dialog.PhoneNumberInputDialog
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.profile.model.Profile
import com.google.android.material.snackbar.Snackbar
import com.google.gson.JsonObject
import app.network3.ApiClient
import app.network3.ResponseCallback
import app.catalog.AppProfilingManager2
import app.util.applyErrorStyle
import app.util.showDialogStyleA
import com.telvilor.main.ezeepasar.payment.branelia.view.activity.SnkBraneliaActivity

class BraneliaSettingActivity : BaseActivity2(), View.OnClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_branelia_pin)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        // The entry is visible only when the change-PIN profiling exists and isShown is true; a
        // missing profiling hides it.
        findViewById<TextView>(R.id.textViewUbahPin).visibility =
            if (AppProfilingManager2.getBraneliaChangePinProfiling() != null && AppProfilingManager2.getBraneliaChangePinProfiling()!!.isShown) View.VISIBLE else View.GONE
        // This is the same rule written the other way round: the entry is hidden when the reset
        // profiling is null or not shown, and visible otherwise.
        findViewById<TextView>(R.id.textViewLupaPin).visibility =
            if (AppProfilingManager2.getBraneliaResetPinProfiling() == null || !AppProfilingManager2.getBraneliaResetPinProfiling()!!.isShown) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.textViewUbahPin).setOnClickListener(this)
        findViewById<TextView>(R.id.textViewLupaPin).setOnClickListener(this)
        findViewById<TextView>(R.id.textViewSyaratKetentuan).setOnClickListener(this)
        findViewById<TextView>(R.id.textViewFaq).setOnClickListener(this)
    }

    // Asks for the phone number and requests the PIN to be sent to the registered e-mail.
    private fun showForgotPinDialog() {
        PhoneNumberInputDialog(
            this,
            "ok",
            "cancel"
        )
            .setShowCancel(true)
            .setShowOk(true)
            .withCancelable(false)
            .setListener(object : PhoneNumberInputDialog.PhoneInputListener {
                override fun onConfirm(phoneNumber: String) {
                    // This follows the same forgotPin flow as the session PIN screen, but reports
                    // through this class's ProfileCallback.
                    val dialog = ProgressDialog(this@BraneliaSettingActivity)
                    dialog.setMessage("Mohon Tunggu")
                    dialog.setCancelable(false)
                    val callback = ResponseCallback<JsonObject>()
                    callback.setCall(
                        ApiClient.getAccountService().forgotPin(
                            Profile.createMobileNumberBody(phoneNumber)
                        )
                    )
                    callback.setListener(
                        ProfileCallback(
                            dialog,
                            this@BraneliaSettingActivity,
                            callback
                        )
                    )
                    callback.reload()
                }

                override fun onCancel() {
                }
            })
            .show()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.textViewUbahPin -> {
                val profiling = AppProfilingManager2.getBraneliaChangePinProfiling()
                // A null profiling does not block the action; only an existing, inactive one does.
                // In that case the snackbar appears only when inActiveInfo is non-null, but the
                // method returns either way, so the change-PIN screen is never opened while the
                // entry is inactive.
                if (profiling != null && !profiling.isActive) {
                    profiling.inActiveInfo?.let {
                        Snackbar.make(findViewById(android.R.id.content), it, Snackbar.LENGTH_SHORT)
                            .applyErrorStyle()
                            .show()
                    }
                    return
                }

                val intent = Intent(
                    this,
                    BraneliaChangePinActivity::class.java
                )
                startActivity(intent)
            }
            R.id.textViewLupaPin -> {
                val profiling = AppProfilingManager2.getBraneliaResetPinProfiling()
                // Applies the same gate as change-PIN, using the reset profiling, before the
                // forgot-PIN dialog is shown.
                if (profiling != null && !profiling.isActive) {
                    profiling.inActiveInfo?.let {
                        Snackbar.make(findViewById(android.R.id.content), it, Snackbar.LENGTH_SHORT)
                            .applyErrorStyle()
                            .show()
                    }
                    return
                }

                showForgotPinDialog()
            }
            R.id.textViewSyaratKetentuan -> {
                // Starts the terms screen from the application context with no extras.
                val intent = Intent(
                    applicationContext, SnkBraneliaActivity::class.java
                )
                startActivity(intent)
            }
            R.id.textViewFaq -> {
                // The FAQ intent comes from the Launcher object of BraneliaFAQActivity.
                val `object` = BraneliaFAQActivity.Launcher
                val intent = `object`.createIntent(applicationContext)
                startActivity(intent)
            }
        }
    }

    /**
     * Listener for forgotPin from this screen. Unlike the session screen, it builds the failure
     * dialog with showDialogStyleA; the positive button reloads the stored callback and the
     * negative button only closes the dialog.
     */
    private class ProfileCallback(
        private val dialog: ProgressDialog,
        private val activity: BraneliaSettingActivity,
        private val callback: ResponseCallback<JsonObject>
    ) : ResponseCallback.ResultListener<JsonObject> {
        override fun onError(errorMessage: ErrorMessage) {
            dialog.dismiss()
            activity.showDialogStyleA("Gagal", errorMessage.toString())
                .setPositiveButton("ulang") { callback.reload() }
                .setNegativeButton("tutup")
                .show()
        }

        override fun onStart() {
            dialog.show()
        }

        /**
         * Success ignores the response body and shows the e-mail notice with the title and buttons
         * hidden.
         */
        override fun onSuccess(result: JsonObject, errorId: String, code: Int?) {
            dialog.dismiss()
            BraneliaCustomDialog(
                activity, null, "Silahkan periksa kotak masuk email anda yang terdaftar \n" +
                        "untuk akun ini untuk mengetahui Pin Branelia Anda", "", ""
            )
                .withShowTitle(false)
                .withShowOk(false)
                .withShowCancel(false)
                .withListener(EmptyDialogListener())
                .show()
        }

        /**
         * Cancellation only dismisses the progress dialog.
         */
        override fun onCanceled() {
            dialog.dismiss()
        }

        private class EmptyDialogListener : BraneliaCustomDialog.OnCustomButtonListener {
            override fun onOkClick() {}
            override fun onCancelClick() {}
        }
    }

    companion object {
        private val TITLE_KEY = "BraneliaSettingActivity.title"

        fun createIntent(
            context: Context,
            title: String
        ): Intent {
            // Puts the title under TITLE_KEY on the intent for the launched activity.
            val intent = Intent(context, BraneliaSettingActivity::class.java)
            intent.putExtra(TITLE_KEY, title)
            return intent
        }
    }
}
