/*
 * Loads MGMData through ApiManager2 and publishes the request's progress as LiveData: loading,
 * loaded, the data and an error message. The constructor stores the referral code of the profile
 * that UserManager holds at that moment. Views observe the getters and then call loadMgmData. Each
 * call builds and executes a new request chain, and that chain writes to the same LiveData
 * instances.
 */
package app.mgm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.catalog.UserManager
import com.telvilor.main.model.MGMData
import network3.ApiManager2
import network3.toLogoutAware

class MgmViewModel : ViewModel() {

    /**
     * Read only once, in init. It stays null when UserManager has no profile or the profile has no
     * referral code. It is not refreshed if the profile changes later.
     */
    val profileName: String?

    private val loaded = MutableLiveData<Boolean>()
    private val loading = MutableLiveData<Boolean>()
    val mutableMgmData = MutableLiveData<MGMData>()
    private val errorMessage = MutableLiveData<String>()

    init {
        val profile = UserManager.getProfile()
        profileName = profile?.referralCode
    }


    fun getLoaded(): LiveData<Boolean> {
        return loaded
    }

    fun getMgmData(): LiveData<MGMData> = mutableMgmData
    fun getErrorMessage(): LiveData<String> = errorMessage
    fun getLoading(): LiveData<Boolean> = loading

    fun loadMgmData() {
        // The callbacks assign with .value rather than postValue, so the chain must invoke them on
        // the main thread. A successful run leaves loading false and loaded true. An error leaves
        // both false and puts the error's message, which may be null, into errorMessage.
        ApiManager2.ezService.mgmData.toLogoutAware()
                .onStart { loading.value = true; loaded.value = false }
                .onComplete { loading.value = false; loaded.value = true }
                .onSuccess { data, _ ->
                    loading.value = false; loaded.value = true; mutableMgmData.value = data
                }
                .onError { loading.value = false; loaded.value = false; errorMessage.value = it.message }
                .execute()
    }

}
