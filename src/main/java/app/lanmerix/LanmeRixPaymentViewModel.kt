/*
 * Backs the payment screen for one game denomination. On creation it loads the point balance
 * through ApiManager2 and the Branelia balance through the repository, and exposes each as
 * LiveData with loading flags and one-shot error events. Point data flows from ezeePointSource
 * through switchMap into a formatted balance, while gift cards passed to setGifts are summed,
 * formatted and subtracted from the denomination amount by a mediator. After each successful
 * Branelia load the balance is compared with the amount and a one-shot flag is sent, whereas the
 * point check runs only when the screen calls it. Rx subscriptions are collected and disposed when
 * the ViewModel is cleared.
 */
package app.lanmerix

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import livedata.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.branelia.data.BraneliaRepository
import game.Denomination
import game.GameProduct
import game.MobileGame
import game.PurchaseRequest
import app.model.Card
import app.network2.ErrorMessage2
import app.network3.ApiManager2
import app.network3.Resource
import app.network3.toLogoutAware
import io.reactivex.disposables.CompositeDisposable
import app.rx.extensions.addTo
import app.util.formatCurrency
import app.util.formatNumber
import app.util2.SingleLiveEvent
import com.telvilor.main.model.Point
import giftcard.data.GiftCardItem
import zaldero.PaymentType

class LanmeRixPaymentViewModel(
    private val braneliaRepository: BraneliaRepository,
    val game: MobileGame,
    val product: GameProduct,
    val denom: Denomination,
    val gameUser: PurchaseRequest,
) : ViewModel() {

    fun getPayment(): PaymentType? {
        return game.findBraneliaPayment()
    }

    fun getDenomAmount(): Long {
        return denom.getAmount()
    }

    /**
     * The fee is the denomination's point price, the same number checkPointBalanceIsEnough
     * compares with the loaded point balance.
     */
    fun getDenomFee(): Long {
        return denom.getEzeePoint()
    }

    /**
     * This exposes the point-loading error; lazy defers reading ezeePointsError, declared further
     * down, until first access after construction.
     */
    val ezeegiftsError: LiveData<ErrorMessage2> by lazy { ezeePointsError }
    val ezeegiftsErrorLiveData: LiveData<ErrorMessage2> get() = braneliaError

    /**
     * Each builder emits once when first observed; a null formatted point price becomes an empty
     * string.
     */
    private val totalPointPrice = liveData { emit(denom.getFormattedEzeePoint().orEmpty()) }
    private val totalCashPrice = liveData { emit(denom.getFormattedAmount()) }
    val totalCashPriceLiveData: LiveData<String> get() = totalCashPrice
    val totalPointPriceLiveData: LiveData<String> get() = totalPointPrice

    private val ezeePointSource = MutableLiveData<Point>()
    /**
     * Every Point posted to the source yields a fresh LiveData emitting its formatted balance, or
     * null when the balance is null.
     */
    private val ezeePointBalance: LiveData<String?> =
        Transformations.switchMap(ezeePointSource) { ezeePointBalance(it) }
    val ezeePointBalanceLiveData: LiveData<String?> get() = ezeePointBalance
    private val loadingEzeePoints = MutableLiveData<Boolean>().apply { value = false }
    val loadingEzeePointsLiveData: LiveData<Boolean> get() = loadingEzeePoints
    private val ezeePointsError = SingleLiveEvent<ErrorMessage2>()

    private val braneliaResult = MutableLiveData<Card>()
    val braneliaLiveData: LiveData<Card> get() = braneliaResult
    private val loadingBranelia: MutableLiveData<Boolean> = MutableLiveData()
    val loadingBraneliaLiveData: LiveData<Boolean> get() = loadingBranelia
    private val braneliaError = SingleLiveEvent<ErrorMessage2>()
    private val disposables = CompositeDisposable()

    private val giftsResult = MutableLiveData<ArrayList<GiftCardItem>>()
    val giftsLiveData: LiveData<ArrayList<GiftCardItem>> get() = giftsResult
    /**
     * Two chained switchMaps: the gift list becomes its summed balance, then that sum becomes a
     * currency string, re-run on every setGifts call.
     */
    private val ezeegiftsValue: LiveData<Double?> =
        Transformations.switchMap(giftsResult) { seltabexValue(it) }
    private val ezeegiftsValueString: LiveData<String?> =
        Transformations.switchMap(ezeegiftsValue) { ezeegiftsValueString(it) }
    val seltabexValueStringLiveData: LiveData<String?> get() = ezeegiftsValueString

    private val seltabexValueMediator = MediatorLiveData<String?>()
    val giftValueLiveData: LiveData<String?> get() = seltabexValueMediator

    private val isPointBalanceEnough = SingleLiveEvent<Boolean>()
    val pointBalanceEnoughLiveData: LiveData<Boolean> get() = isPointBalanceEnough

    private val paymentResult = SingleLiveEvent<PaymentType>()
    val paymentResultLiveData: LiveData<PaymentType> get() = paymentResult

    private val isBraneliaBalanceEnough = SingleLiveEvent<Boolean>()
    val isBraneliaEnoughLiveData: LiveData<Boolean> get() = isBraneliaBalanceEnough

    /**
     * isLoading drives the spinner in every state; on success a non-null card is stored first so
     * the balance check reads the new value, and a null card keeps the previous one.
     */
    private fun onBraneliaResult(result: Resource<Card>) {
        loadingBranelia.value = result.isLoading
        when {
            result.isSuccess -> {
                result.data?.let { braneliaResult.value = it }
                checkBraneliaBalanceIsEnough2()
            }
            result.isError -> {
                braneliaError.value = result.errorMessage
            }
        }
    }

    /**
     * Runs after all fields above are initialised, so both loads can post into them; the mediator
     * forwards gift totals only while giftValueLiveData is observed.
     */
    init {
        seltabexValueMediator.addSource(ezeegiftsValue, ::onGiftValueChanged)
        loadEzeePoints()
        loadBranelia()
    }

    private fun onGiftValueChanged(value: Double?) {
        updateRemainingBalance()
    }

    // Amount still to pay after the selected gift cards are applied
    private fun updateRemainingBalance() {
        // The callback's argument is ignored and the current total re-read; a null total, as after
        // setGifts(null), leaves the last remaining amount in place.
        val balance = ezeegiftsValue.value ?: return
        // Long minus Double: amount 50000 with gifts of 20000.0 and 5000.5 gives 24999.5 before
        // formatting.
        val remaining = denom.getAmount() - balance
        seltabexValueMediator.value = remaining.formatCurrency()
    }

    fun loadBranelia() {
        // Clears the previous error before retrying; each call adds another subscription, all
        // disposed in onCleared.
        braneliaError.value = null
        val disposable = braneliaRepository.getBalance()
                .subscribe(::onBraneliaResult)
        disposable.addTo(disposables)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /** Loads the point and Branelia balances again. */
    fun loadData() {
        loadEzeePoints()
        loadBranelia()
    }

    fun setPayment(payment: PaymentType) {
        paymentResult.value = payment
    }

    fun setGifts(gifts: ArrayList<GiftCardItem>?) {
        giftsResult.value = gifts
    }

    fun checkBraneliaBalanceIsEnough2() {
        // With no card loaded the balance counts as 0, so any positive amount reports not enough;
        // balance 50000 against amount 50000 reports enough.
        val balance = braneliaResult.value?.balance ?: 0L
        val denomAmount = denom.getAmount()
        isBraneliaBalanceEnough.value = balance >= denomAmount
    }

    fun checkPointBalanceIsEnough() {
        // No event is sent before points load. An equal balance is enough.
        val balance = ezeePointSource.value?.balance ?: return
        // A fee of 150 against a balance of 120 sends false.
        isPointBalanceEnough.value = denom.getEzeePoint() <= balance
    }

    fun loadEzeePoints() {
        ezeePointsError.value = null

        // The response is a list; the first Point with isEzeePoint set becomes the source, and if
        // none matches the previous value stays.
        ApiManager2.ezService.ezeepoints
                .toLogoutAware()
                .onStart { loadingEzeePoints.value = true }
                .onFinish { loadingEzeePoints.value = false }
                .onSuccess { result, _ ->
                    result.find { it.isEzeePoint }?.let { ezeePoint ->
                        ezeePointSource.value = ezeePoint
                    }
                }
                .onError { ezeePointsError.value = it }
                .execute()
    }

    private fun ezeePointBalance(value: Point?): LiveData<String?> {
        return liveData { emit(value?.balance?.formatNumber()) }
    }

    /**
     * A null list yields null, so the remaining-amount update is skipped, while an empty list
     * yields 0.0; a card with a null balance adds nothing.
     */
    private fun seltabexValue(value: ArrayList<GiftCardItem>?): LiveData<Double?> {
        return liveData {
            emit(
                    if (value != null) {
                        var total = 0.0
                        value.forEach {
                            total += it.balance ?: 0.0
                        }
                        total
                    } else {
                        null
                    }
            )
        }
    }

    private fun ezeegiftsValueString(value: Double?): LiveData<String?> {
        return liveData { emit(value?.formatCurrency()) }
    }

}
