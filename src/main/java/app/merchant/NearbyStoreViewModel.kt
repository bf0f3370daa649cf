/*
 * Loads the stores near a location and publishes loading, result and error values through
 * asSingleEvent views, while the completion flag is written but has no public view.
 * loadNearbyStores records the location it is given, so reloadNearbyStores can repeat the same
 * query later.
 */
package app.merchant

import android.location.Location
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network2.ErrorMessage2
import app.network3.ApiServices
import app.network3.toLogoutAware
import app.util2.asSingleEvent
import outlet.model.Store

class NearbyStoreViewModel : ViewModel() {

    private val mutableLoading = MutableLiveData<Boolean>()
    val loadingData = mutableLoading.asSingleEvent()

    private val mutableCompleted = MutableLiveData<Boolean>()

    init {
        // the single event wrapper is created but not kept
        mutableCompleted.asSingleEvent()
    }

    private val mutableStoreList = MutableLiveData<ArrayList<Store>>()
    val storeListData = mutableStoreList.asSingleEvent()

    private val mutableErrorData = MutableLiveData<ErrorMessage2>()
    val errorData = mutableErrorData.asSingleEvent()

    /**
     * Holds the last location passed to loadNearbyStores; it is null until the first call or
     * whenever null was passed.
     */
    var location: Location? = null

    /* public api */

    fun loadNearbyStores(location: Location?) {

        this.location = location

        ApiServices.primaryApi
            .getNearbyStores(Store.queryNearby(location))
            .toLogoutAware()
            .doOnSubscribe { mutableLoading.value = true }
            .doFinally { mutableCompleted.value = true }
            .onSuccess { result, _ -> mutableStoreList.value = result }
            .onError { mutableErrorData.value = it }
            .execute()
    }

    fun reloadNearbyStores() {

        // Reuses the stored location, so calling this before any load sends the query with null.
        loadNearbyStores(location)
    }
}
