/*
 * Lists the customer's notification settings and forwards each change back to
 * NotificationSettingsViewModel. onCreate attaches the adapter, registers observers for loading,
 * error and settings, and then requests the settings. Loaded settings are passed to the adapter as
 * they arrive, and a failure shows a snackbar whose action requests them again.
 */
package com.telvilor.main.ezeepasar.profile.view.activity

import account2.NotificationSettingsViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import app.activity.BaseActivity
import app.adapter4.NotificationSettingsAdapter
import app.customer.CustomerNotification
import app.databinding.NotificationBrowserBinding
import app.network2.ErrorMessage2
import app.util.showErrorSnackbar
import com.google.android.material.snackbar.Snackbar
import org.koin.androidx.viewmodel.ext.android.viewModel

class NotificationBrowserActivity : BaseActivity(), NotificationSettingsAdapter.NotificationListener {

    private val viewModel by viewModel<NotificationSettingsViewModel>()
    private val binding by lazy { NotificationBrowserBinding.inflate(LayoutInflater.from(this)) }
    private val adapter = NotificationSettingsAdapter()


    /**
     * Receives loading updates so the observer has a target, but changes nothing on screen.
     */
    private fun onLoadingChanged(isLoading: Boolean) {
        // Loading state is not shown on this screen
    }

    /**
     * The snackbar stays until dismissed, and its action refetches the settings through
     * retryFetchSettings.
     */
    private fun showError(error: ErrorMessage2) {
        val snackbar = Snackbar.make(binding.root,
                error.toString(),
                Snackbar.LENGTH_INDEFINITE)
                .setAction("Ulang", this::retryFetchSettings)
        snackbar.showErrorSnackbar()
    }

    private fun retryFetchSettings(view : View) {
        viewModel.fetchNotificationSettings()
    }


    /**
     * Each emission replaces the adapter's whole list rather than merging into it.
     */
    private fun renderNotifications(notifications: ArrayList<CustomerNotification>) {
        adapter.notificationSettings = notifications
    }

    /**
     * Each change reported by the adapter goes to the view model as a single setting.
     */
    override fun onSettingChanged(notificationSetting: CustomerNotification) {
        viewModel.updateNotificationSetting(notificationSetting)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setToolbar(binding.toolbar)

        adapter.listener = this
        binding.recyclerView.adapter = adapter
        binding.recyclerView.setHasFixedSize(true)
        viewModel.getLoading().observe(this, this::onLoadingChanged)
        viewModel.getError().observe(this, this::showError)
        viewModel.getNotificationSettings().observe(this, this::renderNotifications)
        // The fetch comes last, so its loading, error and settings values reach observers that are
        // already in place.
        viewModel.fetchNotificationSettings()
    }

}
