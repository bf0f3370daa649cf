/*
 * Backs a PLN payment screen: it holds the product and inquiry result, fetches the user's point
 * record and the Branelia card balance as soon as it is built, and publishes balances, loading
 * flags, errors and payment choices as LiveData. Gift cards passed to setGifts flow through a
 * switchMap chain: the list becomes a summed Double, then a rupiah string. remainingBalanceString
 * listens to that sum and shows the points total minus the gifts. The fetched point record feeds
 * both the point balance and its text. Payment types are filled only when loadPaymentCategories is
 * called. The repository subscription lives in a CompositeDisposable that is released in
 * onCleared.
 */
package pln.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import livedata.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.catalog.PpobManager
import app.branelia.data.BraneliaRepository
import app.model.Card
import app.network2.ErrorMessage2
import app.network3.ApiManager2
import app.network3.Resource
import app.network3.toLogoutAware
import app.util.formatRupiah
import app.util.inNumberFormat
import app.util.inRupiah
import app.util2.SingleLiveEvent
import com.telvilor.main.model.Point
import com.telvilor.main.ppob.homeppob.model.PaymentCategory
import com.telvilor.main.ppob.homeppob.model.Product
import giftcard.data.GiftCardItem
import pln.inquiry.PlnInquiryResult
import zaldero.PaymentType

class PLNPaymentViewModel constructor(
  private val braneliaRepository: BraneliaRepository,
  private val product: Product,
  private val plnInquiry: PlnInquiryResult,
) : ViewModel() {
  private val ezeeGifts = MutableLiveData<ArrayList<GiftCardItem>>()
  /**
   * Sums the balances of the chosen cards. A null list yields null, and a card with a null balance
   * counts as 0.
   */
  private val ezeeGiftsValue: LiveData<Double?> =
    Transformations.switchMap(ezeeGifts) { loadGiftsSum(it) }
  private val ezeeGiftsValueString: LiveData<String?> =
    Transformations.switchMap(ezeeGiftsValue) { loadGiftsValueString(it) }
  /**
   * Set once in init from the points total and never updated afterwards.
   */
  private val ezeePointsString = MediatorLiveData<String>()
  private val ezeePointsResponse = SingleLiveEvent<ErrorMessage2>()
  private val ezeePoint = MutableLiveData<Point>()
  private val ezeePointBalance: LiveData<Long> =
    Transformations.switchMap(ezeePoint) { loadPointBalance(it) }
  private val ezeePointBalanceString: LiveData<String?> =
    Transformations.switchMap(ezeePoint) { loadPointBalanceString(it) }
  /**
   * Starts at false so observers read "not loading" before the first fetch begins.
   */
  private val loadingEzeePoints = MutableLiveData<Boolean>().apply { value = false }
  private val branelia = MutableLiveData<Card?>()
  private val errorBranelia = SingleLiveEvent<ErrorMessage2>()
  private val loadingBranelia = MutableLiveData<Boolean>()
  private val paymentCategories = MutableLiveData<ArrayList<PaymentCategory>>()
  private val ezeePointPayment = MutableLiveData<PaymentType>()
  private val seltaBexPayment = MutableLiveData<PaymentType>()
  private val ezeeGiftsString = MediatorLiveData<String>()
  private val paymentMethods = MutableLiveData<List<PaymentType>>()
  private val remainingBalanceString = MediatorLiveData<String>()
  /**
   * SingleLiveEvent delivers each answer once, so a screen rotation does not replay it.
   */
  private val ezeePointsEnough = SingleLiveEvent<Boolean>()
  private val selectedPayment = SingleLiveEvent<PaymentType>()
  private val braneliaEnough = SingleLiveEvent<Boolean>()
  private val ezeeMixedPayment = MutableLiveData<PaymentType>()
  /** Whether the redeem (pay with points) card is ticked. */
  val redeemChecked = MutableLiveData<Boolean>().apply { value = false }
  private val disposables = CompositeDisposable()
  
  init {
    // The product's pricing is available at construction, so both totals are formatted before any
    // network call.
    this.ezeePointsString.value = formatRupiah(calculatePointsTotal())
    ezeeGiftsString.value = calculateGiftsTotal().inNumberFormat()
    // The remaining balance is the only derived value this mediator tracks. It stays unset until
    // gifts are set.
    remainingBalanceString.addSource(ezeeGiftsValue) {
      onGiftsChanged(it)
    }
    fetchEzeePoints()
    fetchBranelia()
  }
  
  /**
   * The loading flag follows every emission. A success with null data keeps the previous card but
   * still rechecks the balance against it.
   */
  private fun onBraneliaResponse(resource: Resource<Card?>) {
    loadingBranelia.value = resource.isLoading
    when {
      resource.isSuccess -> {
        resource.data?.let {
          branelia.value = it
        }
        checkBraneliaBalance()
      }
      resource.isError -> {
        errorBranelia.value = resource.errorMessage
      }
    }
  }
  
  /**
   * Recomputes from ezeeGiftsValue's current value rather than using sum. Both hold the same value
   * when this fires.
   */
  private fun onGiftsChanged(sum: Double?) {
    updateRemainingBalance()
  }
  
  /** Loads Current Ezee Points Balance String to UI */
  private fun loadPointBalanceString(point: Point?): LiveData<String?> {
    return liveData {
      emit(point?.balance?.inNumberFormat())
    }
  }
  
  /** Load Gift Sum to LiveData */
  private fun loadGiftsSum(cards: ArrayList<GiftCardItem>?): LiveData<Double?> {
    return liveData {
      // Example: balances 10000.0 and null give sum 10000.0. An empty list gives 0.0, not null.
      var sum = 0.0
      val value: Double? = if (cards == null) null else {
        for (card in cards) {
          sum += card.balance ?: 0.0
        }
        sum
      }
      emit(value)
    }
  }
  
  /** Load Gift Sum String to UI */
  private fun loadGiftsValueString(value: Double?): LiveData<String?> {
    return liveData {
      emit(if (value == null) null else value.inRupiah())
    }
  }
  
  /** Load Current Ezee Point Balance to LiveData */
  private fun loadPointBalance(point: Point?): LiveData<Long> {
    return liveData {
      emit(point?.balance ?: 0L)
    }
  }
  /*  LiveData EzeePoints  */
  
  fun fetchEzeePoints() {
    // Clears the previous error so observers do not act on a stale one while the new request runs.
    ezeePointsResponse.value = null
    ApiManager2.ezService.ezeepoints
      .toLogoutAware()
      .onStart {
        loadingEzeePoints.value = true
      }
      .onFinish {
        loadingEzeePoints.value = false
      }
      .onSuccess { data, _ ->
        for (point in data) {
          if (point.isEzeePoint) {
            ezeePoint.value = point
            break
          }
        }
      }
      .onError {
        ezeePointsResponse.value = it
      }
      .execute()
  }
  
  fun getBranelia(): LiveData<Card?> {
    return branelia
  }
  
  fun fetchBranelia() {
    // Resets the error stream before subscribing, so an earlier failure is not shown again.
    errorBranelia.value = null
    // Each emission from the repository stream is handled by onBraneliaResponse.
    braneliaRepository.getBalance().subscribe { onBraneliaResponse(it) }.addTo(disposables)
  }

  override fun onCleared() {
    // Disposing ends the repository subscription, so onBraneliaResponse cannot write to LiveData
    // after the ViewModel is cleared.
    disposables.dispose()
    super.onCleared()
  }
  
  fun getBraneliaEnough(): LiveData<Boolean> {
    return braneliaEnough
  }
  
  fun getRemainingBalanceString(): LiveData<String> {
    return remainingBalanceString
  }
  
  fun getLoadingEzeePoints(): LiveData<Boolean> {
    return loadingEzeePoints
  }
  
  fun getLoadingBranelia(): LiveData<Boolean> {
    return loadingBranelia
  }
  
  /*   Mengambil PaymentType Yang Tersedia   */
  
  fun getPaymentCategories(): LiveData<ArrayList<PaymentCategory>> {
    return paymentCategories
  }
  /*   Menentukan MetodePembayaran untuk Setiap Transaksi   */
  
  fun loadPaymentCategories() {
    // Each category is checked against all four flags separately. If two categories share a flag,
    // the later one overwrites the earlier value.
    val paymentCategories = PpobManager.getPaymentCategories()
    this.paymentCategories.value = paymentCategories
    for (paymentCategory in paymentCategories) {
      if (paymentCategory.isCategoryFour) {
        ezeePointPayment.setValue(paymentCategory.findThirdPaymentType())
      }
      if (paymentCategory.isCategoryFive) {
        seltaBexPayment.setValue(paymentCategory.findFirstPaymentType())
      }
      if (paymentCategory.isCategoryTwo) {
        paymentMethods.setValue(paymentCategory.activePaymentTypes)
      }
      if (paymentCategory.isCategoryEight) {
        ezeeMixedPayment.setValue(paymentCategory.findSecondPaymentType())
      }
    }
  }
  
  fun getEzeePointPayment(): LiveData<PaymentType> {
    return ezeePointPayment
  }
  
  fun getSeltaBexPayment(): LiveData<PaymentType> {
    return seltaBexPayment
  }
  
  fun getPlnInquiry(): PlnInquiryResult {
    return plnInquiry
  }
  
  fun getEzeePointsEnough(): LiveData<Boolean> {
    return ezeePointsEnough
  }
  
  fun getSelectedPayment(): LiveData<PaymentType> {
    return selectedPayment
  }
  
  fun getProduct(): Product {
    return product
  }
  
  fun getEzeePointsString(): LiveData<String> {
    return ezeePointsString
  }
  
  fun getEzeeGiftsString(): LiveData<String> {
    return ezeeGiftsString
  }
  
  fun getPaymentMethods(): LiveData<List<PaymentType>> {
    return paymentMethods
  }
  
  fun selectPayment(paymentType: PaymentType) {
    selectedPayment.setValue(paymentType)
  }
  
  fun setGifts(gifts: ArrayList<GiftCardItem>) {
    this.ezeeGifts.value = gifts
  }
  
  private fun updateRemainingBalance() {
    // Example: a points total of 50000 with gifts summing to 20000.0 gives 30000.0 in rupiah. A
    // null sum returns early and keeps the last string.
    val giftsSum = ezeeGiftsValue.value ?: return
    remainingBalanceString.value = (calculatePointsTotal() - giftsSum).inRupiah()
  }
  
  /**
   * Keeps the value of the last pricing whose currency is set and is not type one, or 0 if there
   * is none. Points and Branelia checks both compare against this total.
   */
  fun calculatePointsTotal(): Long {
    var total = 0L
    for (pricing in product.getPaymentPricingList()) {
      if (pricing.currency != null) {
        if (pricing.currency?.isCurrencyTypeOne != true) {
          total = pricing.value
        }
      }
    }
    return total
  }
  
  /**
   * Mirrors calculatePointsTotal but keeps the last pricing whose currency is type one, or 0 if
   * there is none.
   */
  fun calculateGiftsTotal(): Long {
    var total = 0L
    for (pricing in product.getPaymentPricingList()) {
      if (pricing.currency != null) {
        if (pricing.currency?.isCurrencyTypeOne == true) {
          total = pricing.value
        }
      }
    }
    return total
  }
  
  fun checkBraneliaBalance() {
    // A missing card or balance counts as 0, and equal counts as enough. Example: a balance of
    // 50000 against a total of 50000 gives true.
    braneliaEnough.value = (branelia.value?.balance ?: 0L) >= calculatePointsTotal()
  }
  
  fun checkEzeePointsBalance() {
    // Does nothing until a point has been fetched. A balance equal to the gifts total counts as
    // enough.
    val balance = ezeePoint.value?.balance ?: return
    ezeePointsEnough.setValue(calculateGiftsTotal() <= balance)
  }
  
  fun getEzeePointsResponse(): LiveData<ErrorMessage2> {
    return ezeePointsResponse
  }
  
  fun getEzeeGiftsResponse(): LiveData<ErrorMessage2> {
    // Exposes the error stream filled by fetchBranelia.
    return errorBranelia
  }
  
  fun getEzeePointBalanceString(): LiveData<String?> {
    return ezeePointBalanceString
  }
  
  fun getEzeeMixedPayment(): LiveData<PaymentType> {
    return ezeeMixedPayment
  }
  
  fun getGifts(): LiveData<ArrayList<GiftCardItem>> {
    return ezeeGifts
  }
  
  fun getEzeeGiftsValueString(): LiveData<String?> {
    return ezeeGiftsValueString
  }
  
  fun getEzeePointBalance(): LiveData<Long> {
    return ezeePointBalance
  }

  /**
   * The redeem card was tapped: ticks or unticks it. Ticking checks the points balance, whose
   * answer (getEzeePointsEnough) opens the points confirmation or reports too few points.
   */
  fun toggleRedeem() {
    // A null value counts as unticked, so the first tap ticks the card and runs the balance check.
    val checked = redeemChecked.value != true
    redeemChecked.value = checked
    if (checked) checkEzeePointsBalance()
  }

  /** Drops the gift cards chosen to pay with. */
  fun removeSeltabex() {
    // The null passes through both switchMaps as a null sum and a null string.
    // updateRemainingBalance then returns early, so the remaining balance keeps its last text.
    ezeeGifts.value = null
  }

  /** Sets the chosen payment type; null clears the choice. */
  fun setSelectedPaymentType(paymentType: PaymentType?) {
    selectedPayment.value = paymentType
  }
}
