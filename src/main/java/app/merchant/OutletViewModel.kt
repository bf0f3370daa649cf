/*
 * Pages through all merchant outlets by offset. Each loadOutlets call clears reloadable and
 * nextOffset, and the onNextOffset callback sets them again along with currentOffset. As a result,
 * reloadNextPage and reloadCurrentPage use the offset the last response reported.
 */
package app.merchant

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network2.ErrorMessage2
import app.network3.ApiServices
import app.network3.toLogoutAware
import app.util2.SingleLiveEvent
import app.util2.asSingleEvent
import outlet.model.Outlet

class OutletViewModel : ViewModel() {

    private val mutableLoading = MutableLiveData<Boolean>()
    val loadingData = mutableLoading.asSingleEvent()

    private val mutableEmptyData = MutableLiveData<Boolean>()
    val emptyData = mutableEmptyData.asSingleEvent()

    private val mutableOutletList = MutableLiveData<ArrayList<Outlet>>()
    val outletListData = mutableOutletList.asSingleEvent()

    private val mutableErrorData = MutableLiveData<ErrorMessage2>()
    val errorData = mutableErrorData.asSingleEvent()

    /**
     * This public SingleLiveEvent is set to true only after a successful load at offset 0.
     */
    val mutableReloadData = SingleLiveEvent<Boolean>()

    /**
     * True only after a response has reported a next offset; it is reset at the start of every
     * load.
     */
    var reloadable: Boolean
    private var currentOffset: Int
    private var nextOffset: Int

    init {
        // a live data that is set but never kept
        MutableLiveData<Boolean>().value = false
        reloadable = false
        currentOffset = 0
        nextOffset = 0
    }

    /* public api */

    fun reloadCurrentPage() {

        loadOutlets(currentOffset)
    }

    fun reloadNextPage() {

        loadOutlets(nextOffset)
    }

    fun loadFirstPage() {

        loadOutlets(0)
    }

    fun loadOutlets(offset: Int = 0) {

        // Until the response reports a new offset, nextOffset stays 0, so calling reloadNextPage
        // while a request is in flight loads the first page.
        reloadable = false
        nextOffset = 0

        // For a non-zero offset, such as 20, currentOffset keeps its previous value until
        // onNextOffset overwrites it.
        if (offset == 0) {
            currentOffset = 0
        }

        ApiServices.profileApi
            .getAllMerchant(Outlet.queryPage(offset))
            .toLogoutAware()
            .doOnSubscribe { mutableLoading.value = true }
            .doFinally { mutableEmptyData.value = true }
            .onSuccess { result, _ ->

                mutableOutletList.value = result

                if (offset == 0) {
                    mutableReloadData.value = true
                }
            }
            .onNextOffset {
                reloadable = true
                currentOffset = it
                nextOffset = it
            }
            .onError { mutableErrorData.value = it }
            .execute()
    }
}
