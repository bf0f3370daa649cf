/*
 * Fetches the stores that belong to one outlet and exposes loading, completion, store list and
 * error values as asSingleEvent views of private MutableLiveData.
 */
package app.merchant

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network2.ErrorMessage2
import app.network3.ApiServices
import app.network3.toLogoutAware
import app.util2.asSingleEvent
import outlet.model.Outlet
import outlet.model.Store

class StoreListViewModel : ViewModel() {

    private val mutableLoading = MutableLiveData<Boolean>()
    val loadingData = mutableLoading.asSingleEvent()

    private val mutableCompleted = MutableLiveData<Boolean>()
    val completedData = mutableCompleted.asSingleEvent()

    private val mutableStoreList = MutableLiveData<ArrayList<Store>>()
    val storeListData = mutableStoreList.asSingleEvent()

    private val mutableErrorData = MutableLiveData<ErrorMessage2>()
    val errorData = mutableErrorData.asSingleEvent()

    /* public api */

    fun loadStores(outlet: Outlet?) {

        // The outlet may be null and is passed unchanged to Store.queryByOutlet. Each call sends a
        // new request and keeps no state, and a successful result replaces the whole list.
        ApiServices.primaryApi
            .getStoreByOutlet(Store.queryByOutlet(outlet))
            .toLogoutAware()
            .doOnSubscribe { mutableLoading.value = true }
            .doFinally { mutableCompleted.value = true }
            .onSuccess { result, _ -> mutableStoreList.value = result }
            .onError { mutableErrorData.value = it }
            .execute()
    }
}
