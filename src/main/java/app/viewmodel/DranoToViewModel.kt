/*
 * Backs a paged voucher wishlist, a promo detail view and an action that adds a promo to the
 * wishlist, with each server call driving its own LiveData fields. loadVouchers is the single
 * entry point for the list: it records the requested page as lastPage, resets currentPage on page
 * 0, and lets the onNextPage callback store the next page and set loadingMore. reloadCurrentPage
 * therefore fetches the page after the last response, while reloadLastPage repeats the last
 * request. List failures go to error as an ErrorMessage2, while detail and wishlist failures only
 * reach message as text.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network2.ErrorMessage2
import app.network3.ApiManager2
import app.network3.toLogoutAware
import app.util2.asSingleEvent
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import outlet.model.Voucher

class DranoToViewModel : ViewModel() {

    /**
     * Cleared at the start of every loadVouchers and set true only in onNextPage, so it is true
     * only after a response has reported a further page.
     */
    var loadingMore: Boolean = false
    /**
     * Holds the next page reported by the server, not the page on screen; it is reset to 0 only
     * when page 0 is requested.
     */
    private var currentPage = 0
    private var lastPage = 0

    private val _loading = MutableLiveData<Boolean>()
    val loading = _loading.asSingleEvent()
    private val _refreshing = MutableLiveData<Boolean>()
    val refreshing = _refreshing.asSingleEvent()

    /**
     * Each successful load replaces the value with that page's list alone; lists from earlier
     * pages are not merged here.
     */
    private val _vouchers = MutableLiveData<ArrayList<Voucher>>()
    val vouchers = _vouchers.asSingleEvent()
    private val _error = MutableLiveData<ErrorMessage2>()
    val error = _error.asSingleEvent()
    private val _message = MutableLiveData<String>()
    val message : LiveData<String>
        get() = _message

    private val _detailLoading = MutableLiveData<Boolean>()
    val detailLoading : LiveData<Boolean>
        get() = _detailLoading
    private val _detail = MutableLiveData<DranoToPromoDetail>()
    val detail : LiveData<DranoToPromoDetail>
        get() = _detail
    private val _selectedPromo = MutableLiveData<Voucher>()
    val selectedPromo : LiveData<Voucher>
        get() = _selectedPromo

    /**
     * voucher_id is passed to createDranotoIdParams unchanged, null included; on failure only the
     * error's message text is published.
     */
    fun loadPromoDetail(voucher_id: Long?) {
        ApiManager2.authApi
            .getDranoToPromoDetail(DranoToPromoDetail.createDranotoIdParams(voucher_id))
            .toLogoutAware()
            .onStart { _detailLoading.value = true }
            .onFinish { _detailLoading.value = false }
            .onSuccess { dranoToDetail, errorId ->
                _detail.value = dranoToDetail
            }
            .onError {
                _message.value = it.message
            }.execute()
    }

    fun loadVouchers(page: Int = 0) {
        // lastPage is set to the requested page here, so reloadLastPage requests it again.
        lastPage = page
        loadingMore = false
        // Page 0 is the refresh case; for other pages currentPage keeps its value until onNextPage
        // overwrites it.
        if (page == 0) {
            currentPage = 0
        }
        ApiManager2.authApi
            .getDranotoWishlist(Voucher.queryPage(page))
            .toLogoutAware()
            .onStart { _loading.value = true }
            .onFinish { _refreshing.value = true }
            .onSuccess { arrayList, _ ->
                _vouchers.value = arrayList
            }
            .onNextPage { next_page ->
                loadingMore = true
                // Example: loadVouchers(0) sets currentPage to 0; if the response reports next
                // page 1, currentPage becomes 1, and reloadCurrentPage then calls loadVouchers(1),
                // which sets lastPage to 1.
                currentPage = next_page
            }
            .onError { _error.value = it }.execute()
    }

    fun reloadCurrentPage() {
        loadVouchers(currentPage)
    }

    fun reloadLastPage() {
        loadVouchers(lastPage)
    }

    /**
     * Same as loadVouchers(0), which also resets currentPage.
     */
    fun refreshVouchers() {
        loadVouchers(0)
    }

    /**
     * On success it publishes the Voucher passed in, not anything from the response, and it shares
     * detailLoading with loadPromoDetail.
     */
    fun usePromo(dranoToPromo: Voucher){
        ApiManager2.authApi
                .updateDranotoWishlist(Voucher.queryWishlist(dranoToPromo.id))
                .toLogoutAware()
                .onStart { _detailLoading.value = true }
                .onFinish { _detailLoading.value = false }
                .onSuccess { _, _ ->
                    _selectedPromo.value = dranoToPromo
                }.onError {
                    _message.value = it.message
                }.execute()
    }
}
