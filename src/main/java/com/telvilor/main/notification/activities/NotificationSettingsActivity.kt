/*
 * Lists the user's notification setting groups and lets each one be switched on or off. onCreate
 * loads the groups from the user service into the adapter, showing a progress bar during the
 * request and an empty view when none come back. The activity is the adapter's change listener, so
 * a toggle reaches onSettingToggled, which sends the flipped flag for that group and replaces the
 * list with the settings the server returns. The load call stays in a field so retry and onDestroy
 * can reach it.
 */
package com.telvilor.main.notification.activities

import app.notification.ui.NotificationSettingsAdapter
import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telvilor.main.R
import com.telvilor.main.activities.BaseActivity2
import com.telvilor.main.model.ErrorMessage
import com.google.android.material.snackbar.Snackbar
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar
import app.network3.ApiCallback
import app.network3.ApiClient
import notification.NotificationSettings
import app.di3.ViewIds

class NotificationSettingsActivity : BaseActivity2(), NotificationSettingsAdapter.OnSettingChangeListener {
    /**
     * Created in onCreate with this activity as its listener; both the first load and every toggle
     * replace its items wholesale.
     */
    lateinit var adapter: NotificationSettingsAdapter
    /**
     * Kept as a field so the retry action and onDestroy reach the same load request that onCreate
     * started.
     */
    lateinit var ezCall: ApiCallback<ArrayList<NotificationSettings>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_settings)
        setScreenName(getString(R.string.ga_notification_setting))
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
        }

        adapter = NotificationSettingsAdapter().apply {
            listener = this@NotificationSettingsActivity
        }

        // The list is looked up by id on each line; the divider takes its orientation from the
        // LinearLayoutManager set just before it, so these steps must stay in this order.
        findViewById<RecyclerView>(ViewIds.historyList).setHasFixedSize(true)
        findViewById<RecyclerView>(ViewIds.historyList).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.historyList).addItemDecoration(DividerItemDecoration(this, (findViewById<RecyclerView>(ViewIds.historyList).layoutManager as LinearLayoutManager).orientation))
        findViewById<RecyclerView>(ViewIds.historyList).adapter = adapter

        ezCall = ApiCallback<ArrayList<NotificationSettings>>().apply {
            call = ApiClient.getUserService().getUserNotificationSetting(NotificationSettings.create())
        }
        // The progress bar shows while the load runs and hides when it ends, whether the load
        // succeeded or failed.
        ezCall.onStart { findViewById<SmoothProgressBar>(ViewIds.progressBar)?.visibility = View.VISIBLE }
            .onFinish { findViewById<SmoothProgressBar>(ViewIds.progressBar)?.visibility = View.GONE }
            .onSuccess { data: ArrayList<NotificationSettings>, errorId: String, code: Int? ->
                findViewById<TextView>(ViewIds.emptyView).visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
                adapter.items = data
            }
            .onFailure { error ->
                Snackbar.make(findViewById(android.R.id.content), error.toString(), Snackbar.LENGTH_INDEFINITE).apply {
                    // The snackbar is indefinite, so it stays up until acted on or dismissed;
                    // retry re-executes the same ezCall, with the callbacks registered above still
                    // attached.
                    setAction("Ulang") { ezCall.execute() }
                }.show()
            }
        ezCall.execute()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the load so its callbacks do not touch views after the activity is gone; ezCall
        // is set by this point because onCreate assigns it before returning.
        ezCall.cancel()
    }

    override fun onSettingToggled(notificationSettings: NotificationSettings) {
        val progressDialog = ProgressDialog(this@NotificationSettingsActivity)
        // The dialog cannot be cancelled, which stops the user from toggling again until the
        // update finishes.
        progressDialog.setCancelable(false)
        progressDialog.setMessage("Mohon Tunggu")
        // Sends the flipped state: a group that is currently enabled is sent as false, and a
        // disabled one is sent as true.
        ApiCallback<ArrayList<NotificationSettings>>(ApiClient.getUserService().updateNotificationSetting(NotificationSettings
                        .buildParams(notificationSettings.getGroupId(), !notificationSettings.isEnable())))
                .onStart {
                    progressDialog?.show()
                }.onFinish {
                    progressDialog?.dismiss()
                }.onSuccess { data: ArrayList<NotificationSettings>, errorId: String, code: Int? ->
                    adapter.items = data
                    // The analytics event fires only if the returned list still holds the toggled
                    // group, and at most once because of the break. Its label comes from the state
                    // before the toggle, so turning off an enabled group logs "Off".
                    for (settings: NotificationSettings in data) {
                        if (settings.getGroupId() == notificationSettings.getGroupId()) {
                            sendCustomEvent(notificationSettings.getGroupName()
                                    ?: "", "Click", if (notificationSettings.isEnable()) "Off" else "On");
                            break
                        }
                    }
                }
                .onFailure { error: ErrorMessage ->
                    Snackbar.make(findViewById(android.R.id.content), error.toString(), Snackbar.LENGTH_LONG).show()
                }
                .execute()

    }
}
