/*
 * Drives a voucher screen: it loads pages of segregation data for a date range, bulk-redeems a
 * list of vouchers and fetches one voucher's detail, each through a chained call of start, finish,
 * success and error handlers ending in execute. Results and errors go into private MutableLiveData
 * and are exposed as single-event LiveData, so observers receive each value once. The last date
 * range and the paging state live in fields, which reloadCurrentPage and loadNextPage reuse.
 */
package app.dranoto.viewmodel

import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network2.ErrorMessage2
import app.network3.ApiManager2
import app.network3.toLogoutAware
import app.util.toCoordinateString
import app.util2.asSingleEvent
import com.telvilor.main.dranoto.model.DranoTo
import com.telvilor.main.dranoto.model.DranoToDetail
import com.telvilor.main.dranoto.model.DranoToSegregation
import com.telvilor.main.dranoto.model.request.DranoToDetailRequest
import com.telvilor.main.dranoto.model.request.RedeemBulkRequest
import outlet.model.Store
import java.util.Date

class DranoToViewModel : ViewModel() {
  var loading = false
  var refreshing = false
  var endReached = false
  var firstPageLoaded = false
  /**
   * Page requested by reloadCurrentPage; reset to 0 by a first-page load and otherwise set only by
   * the next-page callback.
   */
  private var page = 0
  /**
   * Page requested by loadNextPage; each loadSegregations call zeroes it before its request, and
   * the next-page callback sets it again.
   */
  private var nextPage = 0

  var firstLoad = true

  private val startLoadingSource = MutableLiveData<Boolean>()
  val startLoading: LiveData<Boolean> = startLoadingSource.asSingleEvent()

  private val finishLoadingSource = MutableLiveData<Boolean>()
  val finishLoading: LiveData<Boolean> = finishLoadingSource.asSingleEvent()

  private val segregationsSource = MutableLiveData<ArrayList<DranoToSegregation>>()
  val segregations: LiveData<ArrayList<DranoToSegregation>> =
    segregationsSource.asSingleEvent()

  private val segregationErrorSource = MutableLiveData<ErrorMessage2>()
  val segregationError: LiveData<ErrorMessage2> = segregationErrorSource.asSingleEvent()

  private var dateFrom = Date()
  private var dateTo = Date()

  /**
   * Starts false and, unlike the other outputs, is not a single event; redeemVouchers and
   * loadVoucherDetail both toggle it, so overlapping calls share one flag.
   */
  private val progressSource = MutableLiveData<Boolean>().apply { value = false }
  val progress: LiveData<Boolean>
    get() = progressSource

  private val redeemedDetailsSource = MutableLiveData<ArrayList<DranoToDetail>>()
  val redeemedDetails =
    redeemedDetailsSource.asSingleEvent()

  private val redeemErrorSource = MutableLiveData<ErrorMessage2>()
  val redeemError: LiveData<ErrorMessage2> = redeemErrorSource.asSingleEvent()

  private val detailSource = MutableLiveData<DranoToDetail>()
  val detail: LiveData<DranoToDetail> = detailSource.asSingleEvent()

  private val detailErrorSource = MutableLiveData<ErrorMessage2>()
  val detailError: LiveData<ErrorMessage2> = detailErrorSource.asSingleEvent()

  /**
   * Reuses the date range kept by the last loadSegregations call.
   */
  fun reloadCurrentPage() {
    loadSegregations(dateFrom, dateTo, page)
  }

  fun redeemVouchers(
    eVouchers: ArrayList<DranoTo>,
    storePin: String?,
    store: Store?,
    location: Location?,
    billAmount: Long
  ) {
    // Only each voucher's tevoucherId is sent; three vouchers give a list of three ids.
    val list = ArrayList<Long>()
    for (dranoTo in eVouchers) {
      list.add(dranoTo.tevoucherId)
    }
    // A null store or location passes null for that field rather than skipping the request.
    val rb = RedeemBulkRequest(
      list, storePin, billAmount, store?.nou,
      location?.toCoordinateString()
    )
    ApiManager2.authApiFactory.bulkRedeemDranoTo(rb)
      .toLogoutAware()
      .onStart { progressSource.value = true }
      .onFinish { progressSource.value = false }
      .onSuccess { response, _ ->
        redeemedDetailsSource.value = response
      }
      .onError { t -> redeemErrorSource.value = t }
      .execute()
  }

  fun loadNextPage() {
    loadSegregations(dateFrom, dateTo, nextPage)
  }

  fun loadVoucherDetail(dranotoId: Long) {
    val vd = DranoToDetailRequest(dranotoId)
    ApiManager2.authApi.getDranoToDetail(vd)
      .toLogoutAware()
      .onStart { progressSource.value = true }
      .onFinish { progressSource.value = false }
      .onSuccess { response, _ ->
        detailSource.value = response
      }
      .onError { t -> detailErrorSource.value = t }
      .execute()
  }

  fun loadSegregations(dateFrom: Date, dateTo: Date, page: Int = 0) {
    // Cleared before each request; the next-page callback is the only other place in this class
    // that sets these two fields.
    nextPage = 0
    endReached = false
    this.dateFrom = dateFrom
    this.dateTo = dateTo
    // A later page leaves the field as the next-page callback set it, so reloadCurrentPage repeats
    // that page.
    if (page == 0) {
      this.page = 0
    }

    val params = DranoToSegregation.createPurchaseParams(dateFrom, dateTo, page)
    val call = ApiManager2.ezService.getMyDranoToSegregation(params)
    call.toLogoutAware()
      .onStart { startLoadingSource.value = true }
      .onFinish { finishLoadingSource.value = true }
      .onSuccess { response, _ ->
        if (page == 0) firstPageLoaded = true
        segregationsSource.value = response
        // Cleared only after a successful response, so a failed first request leaves firstLoad
        // true.
        firstLoad = false
      }
      .setOnNextPage { nextPage ->
        firstPageLoaded = false
        endReached = true
        // The lambda's nextPage shadows the field, so the field is set explicitly.
        this@DranoToViewModel.nextPage = nextPage
        this.page = nextPage
      }
      .onError { t -> segregationErrorSource.value = t }
      .execute()
  }
}
