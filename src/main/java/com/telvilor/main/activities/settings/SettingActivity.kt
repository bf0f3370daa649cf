/*
 * Shows the settings screen and sends taps on five text views to other screens, to a feedback
 * chooser or to a sign-out confirmation. Confirming sign-out calls the view model's logout. The
 * view model's loading stream then shows or hides the progress dialog, its error stream shows a
 * failure dialog, and its success stream starts LogoutTask. LogoutTask clears the local database
 * and deletes the Firebase instance ID off the main thread. It then logs the user out and opens
 * the main screen in a fresh task.
 */
package com.telvilor.main.activities.settings

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.catalog.UserManager
import app.di3.ViewIds
import app.dialog4.SendFeedbackDialog
import app.util.createLoadingDialog
import app.util.createProgressDialog
import app.util.showDialog
import app.util.showMessageDialog
import app.viewmodel.LogoutViewModel
import com.telvilor.main.EzeelinkApplication
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.activities.v2.MainV2Activity
import com.telvilor.main.database.EzDatabase
import com.telvilor.main.model.SuccessMessage
import com.telvilor.main.notification.activities.NotificationSettingsActivity
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.iid.FirebaseInstanceId
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.IOException

class SettingActivity : BaseActivity2(), View.OnClickListener {

    private var feedbackDialog: SendFeedbackDialog? = null
    /**
     * Assigned last in onCreate, after the observers are registered. The observers cannot reach it
     * first, because LiveData delivers values only once the lifecycle is started, which is after
     * onCreate returns.
     */
    private lateinit var progressDialog: ProgressDialog

    /**
     * Provided by Koin and scoped to this activity, so it outlives configuration changes.
     */
    private val viewModel: LogoutViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        setScreenName(getString(R.string.ga_setting))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        viewModel.loading.observe(this, ::onLoadingChanged)
        viewModel.successMessage.observe(this, ::onLogoutRequested)
        viewModel.errorMessage.observe(this, ::onErrorReceived)

        findViewById<TextView>(ViewIds.textViewAbout).setOnClickListener(this)
        findViewById<TextView>(ViewIds.textViewChangePassword).setOnClickListener(this)
        findViewById<TextView>(ViewIds.textViewNotificationSettings).setOnClickListener(this)
        findViewById<TextView>(ViewIds.textViewSendFeedback).setOnClickListener(this)
        findViewById<TextView>(ViewIds.textViewSignOut).setOnClickListener(this)

        progressDialog = createProgressDialog(message = "Mohon Tunggu")
    }

    private fun onLoadingChanged(loading: Boolean) {
        showProgress(loading)
    }

    /**
     * The message content is ignored. A new task is built for each success value because an
     * AsyncTask instance can be executed only once.
     */
    private fun onLogoutRequested(message: SuccessMessage) {
        LogoutTask(this).execute()
    }

    private fun onErrorReceived(message: String) {
        showErrorDialog(message)
    }

    private fun showErrorDialog(message: String) {
        showMessageDialog("Gagal", message)
            .setNegativeButton("tutup")
            .show()
    }

    private fun showProgress(show: Boolean) {
        if (show) {
            progressDialog.show()
        } else {
            progressDialog.dismiss()
        }
    }

    private fun showFeedbackDialog() {
        // When isActivityDestroyed reports true, no dialog is built, so none is attached to a
        // finished window.
        if (isActivityDestroyed()) return
        // Replaced with a fresh dialog and listener on every tap.
        feedbackDialog = SendFeedbackDialog(this)
            .setListener(object : SendFeedbackDialog.FeedbackListener {
                override fun onWhatsApp() {
                    try {
                        // getPackageInfo throws when the named package is not installed. The catch
                        // below then shows a snackbar instead of opening the link.
                        packageManager.getPackageInfo("com.whatsapp", 0)
                        val i = Intent(Intent.ACTION_VIEW)
                        i.data = Uri.parse("http://api.whatsapp.com/send?phone=+6200000000000")
                        startActivity(i)
                    } catch (e: Exception) {
                        Snackbar.make(findViewById(android.R.id.content), "Fitur ini membutuhkan WhatsApp, Silahkan install terlebih dahulu", Snackbar.LENGTH_LONG).show()
                    }
                }

                override fun onSms() {
                    // The boolean argument is the only difference between the SMS path and the
                    // email path.
                    startActivity(SendFeedBackActivity.buildIntent(applicationContext, true))
                }

                override fun onEmail() {
                    startActivity(SendFeedBackActivity.buildIntent(applicationContext, false))
                }
            })
            .also { dialog ->
                dialog.setOnShowListener(::onFeedbackDialogShown)
            }
        feedbackDialog?.show()
    }

    private fun onFeedbackDialogShown(dialog: DialogInterface) {
        sendScreen(getString(R.string.ga_kirim_feedback))
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.textViewAbout -> startActivity(Intent(applicationContext, AboutV2Activity::class.java))
            R.id.textViewChangePassword -> startActivity(Intent(applicationContext, ChangePasswordActivity::class.java))
            R.id.textViewNotificationSettings -> startActivity(Intent(applicationContext, NotificationSettingsActivity::class.java))
            R.id.textViewSendFeedback -> showFeedbackDialog()
            // Logout starts only from the positive button. The negative button records only a
            // cancel event.
            R.id.textViewSignOut -> showDialog("Peringatan", "Anda yakin untuk keluar")
                .setPositiveButton("ya") {
                    viewModel.logout()
                }
                .setNegativeButton("tidak") {
                    sendCancelClickEventGA(R.string.ga_sign_out)
                }
                .show()
        }
    }

    /**
     * Inner so it can call the activity's analytics and dialog helpers. Its own loading dialog is
     * separate from the activity's progressDialog.
     */
    private inner class LogoutTask(private val context: Context) : AsyncTask<Void, Void, Boolean>() {
        private val progressDialog = context.createLoadingDialog(message = "Mohon Tunggu")
        /**
         * Shown only on failure. A caught IOException overwrites it with the exception message,
         * which may be null.
         */
        private var errorMessage: String? = "Unknown Error"

        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog.show()
        }

        override fun doInBackground(vararg params: Void): Boolean? {
            try {
                // The database is cleared first, so if deleting the instance ID then throws, local
                // data is already gone while the result is still false.
                EzDatabase.getDatabase(EzeelinkApplication.getInstance()).dao.clearAll()
                FirebaseInstanceId.getInstance().deleteInstanceId()
            } catch (e: IOException) {
                e.printStackTrace()
                errorMessage = e.message
                return false
            }
            return true
        }

        override fun onPostExecute(result: Boolean?) {
            super.onPostExecute(result)
            progressDialog.dismiss()
            // Runs on the main thread. A null result takes the failure branch, the same as false.
            if (result == true) {
                sendSuccessClickEventGA(R.string.ga_sign_out)
                // The user is logged out only after both background steps succeed.
                UserManager.logout()
                val intent = Intent(context, MainV2Activity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                // CLEAR_TASK together with NEW_TASK empties the current task, so Back cannot
                // return to settings after sign-out.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } else {
                sendFailedClickEventGA(R.string.ga_sign_out)
                showMessageDialog("Gagal", errorMessage)
                    .setNegativeButton("tutup")
                    .show()
            }
        }
    }

    companion object

}
