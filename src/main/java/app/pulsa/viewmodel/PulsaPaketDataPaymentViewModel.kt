/*
 * Backs the screen for paying for a product to a phone number by exposing LiveData that the UI
 * observes. Construction fills the two price texts from the product's pricing list, links the gift
 * remaining text to the gift total, and starts two fetches: points through ApiManager2 and the
 * card balance through the repository's Rx stream. Gift lists go through a chain of switchMap
 * steps (list, then summed value, then text), and a fetched Point goes through one to become its
 * balance. The balance checks compare fetched balances with the values from the pricing list.
 * Payment categories load only when loadPaymentCategories is called, and the Rx subscription is
 * disposed in onCleared.
 */
package app.pulsa.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import app.catalog.PpobManager
import app.branelia.data.BraneliaRepository
import app.network2.ErrorMessage2
import app.network3.ApiManager2
import app.network3.toLogoutAware
import app.rx.extensions.addTo
import app.util.formatNumber
import app.util.formatRupiah
import app.util.inRupiah
import app.util2.SingleLiveEvent
import app.model.Card
import com.telvilor.main.model.Point
import com.telvilor.main.ppob.homeppob.model.PaymentCategory
import com.telvilor.main.ppob.homeppob.model.Product
import giftcard.data.GiftCardItem
import zaldero.PaymentType
import io.reactivex.disposables.CompositeDisposable

internal class PulsaPaketDataPaymentViewModel(
    private val braneliaRepository: BraneliaRepository,
    val product: Product,
    val phoneNumber : String
) : ViewModel() {

    /**
     * Set only in init, from the ezee pricing value formatted as a plain number; no sources are
     * added.
     */
    private val _pointValueText = MediatorLiveData<String>()
    val pointValueText: LiveData<String>
        get() = _pointValueText
    private val _giftValueText = MediatorLiveData<String>()
    val giftValueText: LiveData<String>
        get() = _giftValueText
    private val _paymentCategories = MutableLiveData<ArrayList<PaymentCategory>>()
    val paymentCategories: LiveData<ArrayList<PaymentCategory>>
        get() = _paymentCategories
    private val _paymentOptions = MutableLiveData<List<PaymentType>?>()
    val paymentOptions: LiveData<List<PaymentType>?>
        get() = _paymentOptions
    private val _firstPayment = MutableLiveData<PaymentType?>()
    val firstPayment: LiveData<PaymentType?>
        get() = _firstPayment
    private val _secondPayment = MutableLiveData<PaymentType?>()
    val secondPayment: LiveData<PaymentType?>
        get() = _secondPayment
    private val _thirdPayment = MutableLiveData<PaymentType?>()
    val thirdPayment: LiveData<PaymentType?>
        get() = _thirdPayment
    private val _ezeepoint = MutableLiveData<Point?>()
    /**
     * Each Point set on _ezeepoint is re-wrapped in a liveData block that emits its balance, or
     * null when the point is null.
     */
    val ezeePointBalance: LiveData<Long?> =
        _ezeepoint.switchMap { createEzeePointBalance(it) }
    /**
     * Starts as false so observers get a value before the first fetch begins.
     */
    private val _loading = MutableLiveData<Boolean>().apply { value = false }
    val loading : LiveData<Boolean>
        get() = _loading
    private val _braneliaData = SingleLiveEvent<ErrorMessage2?>()
    val braneliaData: LiveData<ErrorMessage2?>
        get() = _braneliaData
    private val _branelia = MutableLiveData<Card?>()
    val branelia: LiveData<Card?>
        get() = _branelia
    private val _loadingBranelia = MutableLiveData<Boolean>()
    val loadingBranelia : LiveData<Boolean>
        get() = _loadingBranelia
    private val _errorBranelia = SingleLiveEvent<ErrorMessage2?>()
    val errorBranelia : LiveData<ErrorMessage2?>
        get() = _errorBranelia
    private val _gifts = MutableLiveData<ArrayList<GiftCardItem>?>()
    val ezeegifts: LiveData<ArrayList<GiftCardItem>?>
        get() = _gifts
    /**
     * A null gift list yields null, and an empty list yields 0.0. A liveData builder only runs
     * while it is observed, so this value is fresh only while giftRemainingText or
     * ezeegiftsValueString has an active observer.
     */
    private val seltabexValue: LiveData<Double?> =
        ezeegifts.switchMap { createSeltabexValue(it) }
    val ezeegiftsValueString: LiveData<String?> =
        seltabexValue.switchMap { createSeltabexValueString(it) }
    private val _giftRemainingText = MediatorLiveData<String?>()
    val giftRemainingText: LiveData<String?>
        get() = _giftRemainingText
    /**
     * Holds the card-balance subscription until onCleared disposes it.
     */
    private val disposables = CompositeDisposable()

    // Takes the value of the last pricing whose currency is not the ezee one.
    fun sumNonEzeeBalance(): Long {
        // Assignment, not addition. For pricings [non-ezee 10000, ezee 500, non-ezee 12000] the
        // result is 12000, and with no match it stays 0.
        var sum: Long = 0

        for (pricing in product.getPaymentPricingList()) {
            val currency = pricing.currency

            // Pricings with a null currency are skipped by both this function and sumEzeeBalance.
            if (currency != null && !currency.isCurrencyTypeOne) {
                sum = pricing.value
            }
        }

        return sum
    }

    // Takes the value of the last pricing whose currency is the ezee one.
    fun sumEzeeBalance(): Long {
        var sum: Long = 0

        for (pricing in product.getPaymentPricingList()) {
            val currency = pricing.currency

            if (currency != null && currency.isCurrencyTypeOne) {
                sum = pricing.value
            }
        }

        return sum
    }

    fun checkEzeePointBalance() {
        // Emits nothing while no point has been fetched or its balance is null.
        val balance = _ezeepoint.value?.balance ?: return
        val total = sumEzeeBalance()

        // A balance equal to the price counts as enough, as in the branelia check.
        _ezeePointEnough.value = total <= balance
    }

    fun checkBraneliaBalanceIsEnough() {
        // Reads the exposed card, so before fetchBranelia succeeds, or when the balance is null,
        // _braneliaEnough is left unchanged.
        val card = branelia.value
        val balance = card?.balance
        val total = sumNonEzeeBalance()

        if (balance != null) {
            // A balance of 50000 against a total of 50000 gives true, and 49999 gives false.
            _braneliaEnough.value = balance >= total
        }
    }

    private fun updateGiftValue() {
        val value = seltabexValue.value ?: return
        val total = sumNonEzeeBalance()
        // Long minus Double gives a Double. For a total of 25000 with gifts worth 10000.0 the
        // remaining value is 15000.0, and it goes negative when the gifts exceed the price.
        val remaining = total - value

        _giftRemainingText.value = remaining.inRupiah()
    }

    fun fetchEzeePoints() {
        // Clears any earlier error so a stale one is not shown during the new request.
        _braneliaData.value = null

        ApiManager2.ezService.ezeepoints.toLogoutAware()
            .onStart {
                _loading.value = true
            }
            .onFinish { _loading.value = false }
            .onSuccess { result, _ ->
                for (point in result) {
                    if (point.isEzeePoint) {
                        _ezeepoint.value = point
                        break
                    }
                }
            }
            .onError { error -> _braneliaData.value = error }
            .execute()
    }

    fun fetchBranelia() {
        _errorBranelia.value = null

        // Every emission mirrors isLoading. A success with null data keeps the previous card but
        // still reruns the balance check.
        val disposable = braneliaRepository.getBalance().subscribe { result ->
            _loadingBranelia.value = result.isLoading

            if (result.isSuccess) {
                result.data?.let { _branelia.value = it }

                checkBraneliaBalanceIsEnough()
            }

            if (result.isError) {
                _errorBranelia.value = result.errorMessage
            }
        }

        // Registered so that onCleared cancels the stream.
        disposable.addTo(disposables)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    fun loadPaymentCategories() {
        val paymentCategories = PpobManager.getPaymentCategories()

        _paymentCategories.value = paymentCategories

        // Each flag is tested on its own. One category can fill several fields, and a later
        // category with the same flag overwrites the earlier one.
        for (category in paymentCategories) {
            if (category.isCategoryFour) {
                _firstPayment.value = category.findThirdPaymentType()
            }

            if (category.isCategoryFive) {
                _secondPayment.value = category.findFirstPaymentType()
            }

            if (category.isCategoryTwo) {
                _paymentOptions.value = category.activePaymentTypes
            }

            if (category.isCategoryEight) {
                _thirdPayment.value = category.findSecondPaymentType()
            }
        }
    }

    fun selectPayment(payment: PaymentType?) {
        // Goes into a SingleLiveEvent, so each selection is delivered as one event rather than as
        // lasting state.
        _selectedPayment.value = payment
    }

    fun setGifts(list: ArrayList<GiftCardItem>?) {
        _gifts.value = list
    }

    private fun createEzeePointBalance(point: Point?): LiveData<Long?> {
        return liveData {
            val balance = point?.balance
            emit(balance)
        }
    }

    private fun createSeltabexValue(gifts: ArrayList<GiftCardItem>?): LiveData<Double?> {
        return liveData {
            // A gift whose balance is null counts as 0.0 in the sum.
            emit(gifts?.sumOf { it.balance ?: 0.0 })
        }
    }

    private fun createSeltabexValueString(value: Double?): LiveData<String?> {
        return liveData {
            emit(value?.inRupiah())
        }
    }

    init {
        // The init block runs after the properties declared above it, so seltabexValue already
        // exists when it is added as a source.
        _giftValueText.value = sumNonEzeeBalance().formatRupiah()
        _pointValueText.value = sumEzeeBalance().formatNumber()

        // Recomputes the remaining text each time the summed gift value changes, while
        // giftRemainingText is observed.
        _giftRemainingText.addSource(seltabexValue) {
            updateGiftValue()
        }

        // Both fetches begin as soon as the ViewModel is constructed.
        fetchEzeePoints()
        fetchBranelia()
    }

    // These are only created after the initial fetches above have been started.
    private val _ezeePointEnough = SingleLiveEvent<Boolean?>()
    val ezeePointEnough: LiveData<Boolean?>
        get() = _ezeePointEnough
    private val _selectedPayment = SingleLiveEvent<PaymentType?>()
    val selectedPayment: LiveData<PaymentType?>
        get() = _selectedPayment
    private val _braneliaEnough = SingleLiveEvent<Boolean?>()
    val braneliaEnough: LiveData<Boolean?>
        get() = _braneliaEnough
}
