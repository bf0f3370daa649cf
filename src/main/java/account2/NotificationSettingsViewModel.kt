/*
 * Holds the customer's notification preferences for a screen as LiveData.
 * fetchNotificationSettings subscribes to the repository list, and each emitted Resource sets the
 * loading flag, then replaces the list on success or posts an error message.
 * updateNotificationSetting sends the change and then edits the already-loaded list in place, so a
 * fetch must have delivered a list before the local copy can change.
 */
package account2

import account.ChangeNotificationSettingRequest
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.customer.CustomerNotification
import app.network2.ErrorMessage
import app.network3.Resource
import app.profile.repository.ProfileRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

class NotificationSettingsViewModel(private val profileRepository: ProfileRepository) : ViewModel() {
    private val loading = MutableLiveData<Boolean>()
    private val error = MutableLiveData<ErrorMessage>()
    private val notificationSettings = MutableLiveData<ArrayList<CustomerNotification>>()
    /**
     * Every subscription is added here so onCleared can dispose them together.
     */
    private val disposables = CompositeDisposable()

    fun fetchNotificationSettings() {
        profileRepository.listNotifications()
            .subscribe { resource: Resource<ArrayList<CustomerNotification>> ->
                onNotificationSettingsResult(
                    resource
                )
            }
            .addTo(disposables)
    }

    fun getError(): LiveData<ErrorMessage> {
        return error
    }

    fun getLoading(): LiveData<Boolean> {
        return loading
    }

    fun getNotificationSettings(): LiveData<ArrayList<CustomerNotification>> {
        return notificationSettings
    }

    fun updateNotificationSetting(notificationSetting: CustomerNotification) {
        // The request carries the group id and the new enabled state, while the local list below
        // is matched by item id instead.
        val request = ChangeNotificationSettingRequest(
            notificationSetting.typeGroupId, notificationSetting.isEnabled
        )
        profileRepository.changeNotificationSetting(request)
        //update notification setting local object
        val tmpNotificationSettings = getNotificationSettings().value ?: return
        for (item in tmpNotificationSettings) {
            if (item.id == notificationSetting.id) {
                // Every item with a matching id is updated, so duplicates all take the new state.
                item.isEnabled = notificationSetting.isEnabled
            }
        }
        // The same list instance is set again so observers are notified of the in-place change.
        notificationSettings.value = tmpNotificationSettings
    }

    private fun onNotificationSettingsResult(result: Resource<ArrayList<CustomerNotification>>) {
        // Loading mirrors each result's isLoading flag before the success or error branch runs.
        loading.setValue(result.isLoading)
        if (result.isSuccess) {
            // A success without data leaves the previous list untouched.
            result.data?.let { notificationSettings.setValue(it) }
        } else if (result.isError) {
            result.errorMessage?.let { error.setValue(it) }
        }
    }

    override fun onCleared() {
        // Disposing the subscriptions here stops results from reaching the LiveData after the
        // ViewModel is cleared.
        disposables.clear()
        super.onCleared()
    }
}
