/*
 * Holds the state of an e-voucher purchase screen built on one promo detail: the chosen quantity
 * in giftsCount feeds mediator LiveData that recompute the cash total text, the point total text
 * and the amount left to pay after selected gift cards. Construction starts two loads, a
 * point-balance request through ApiManager2 and a card-balance stream from the repository, whose
 * results land in their own LiveData along with loading and error signals. Checks such as
 * checkInsufficient and checkBalanceBraneLia read the latest loaded values and the quantity, so
 * they give meaningful results only after those loads finish. A second block of properties and
 * functions exposes the same state under other names.
 */
package app.dranoto.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import app.model.Card
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import com.telvilor.main.model.Point
import app.util2.SingleLiveEvent
import giftcard.data.GiftCardItem
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import logging.Logger
import network.ApiManager2
import app.network3.Resource
import network.toLogoutAware
import outlet.model.Store
import zaldero.PaymentType
import app.network2.ErrorMessage2
import app.util.inCurrencyFormat
import app.util.inNumberFormat
import app.util.inRupiah
import app.branelia.data.BraneliaRepository

/**
 * Drives the e-voucher payment screen: quantity, derived price texts, point and Branelia
 * balances, and gift-card totals.
 */
class DranoToPaymentViewModel(
    private val braneliaRepository: BraneliaRepository,
    private val dranoToPromoDetail: DranoToPromoDetail
) : ViewModel() {
    /**
     * Smallest quantity and the starting value of giftsCount; also the fallback in getGiftsCount.
     */
    val unitCount = 1L
    /**
     * Upper quantity bound taken from the promo, returned as a nullable Long by maxQuantity and
     * getMaxNumber.
     */
    val promoLimit = dranoToPromoDetail.maxQtyPerSales

    /**
     * The quantity; the price texts and balance checks multiply by this value, treating null as 0.
     */
    private val giftsCount = MutableLiveData(unitCount)
    val giftsCountLiveData: LiveData<Long> get() = giftsCount

    private var selectedGift = MutableLiveData<Store>()
    private val pointsText = MediatorLiveData<String>()
    val pointsTextLiveData: LiveData<String> get() = pointsText

    private val valueText = MediatorLiveData<String>()
    val valueTextLiveData: LiveData<String> get() = valueText

    /**
     * Point record matching the promo's programId, set by fetchPoints; ezeePointBalance maps it to
     * a formatted balance, or null when the point or its balance is null.
     */
    private val _ezeepoint = MutableLiveData<Point>()
    val ezeePointBalance = _ezeepoint.switchMap { point ->
        liveData {
            emit(point?.balance?.inNumberFormat())
        }
    }

    /**
     * True while the points request runs, toggled by that request's onStart and onFinish.
     */
    private val paymentEnabled = MutableLiveData(false)
    val paymentEnabledLiveData: LiveData<Boolean> get() = paymentEnabled

    /**
     * Error from the points request; reset to null at the start of each fetchPoints.
     */
    private val braneliaSource = SingleLiveEvent<ErrorMessage2>()
    val braneliaSourceLiveData: LiveData<ErrorMessage2> get() = braneliaSource

    private val _branelia = MutableLiveData<Card>()
    val braneliaLiveData: LiveData<Card> get() = _branelia

    private val _loadingBranelia = MutableLiveData<Boolean>()
    val loadingBraneliaLiveData: LiveData<Boolean> get() = _loadingBranelia

    private val _errorBranelia = SingleLiveEvent<ErrorMessage2>()
    val errorBraneliaLiveData: LiveData<ErrorMessage2> get() = _errorBranelia
    private val disposables = CompositeDisposable()

    private val gifts = MutableLiveData<ArrayList<GiftCardItem>>()
    val ezeegifts: LiveData<ArrayList<GiftCardItem>> get() = gifts

    /**
     * Sum of the selected gift cards' balances, counting a null balance as 0; null when the list
     * is null, so removeGifts makes it null.
     */
    private val seltabexValue = ezeegifts.switchMap { list ->
        liveData {
            val sum = list?.sumByDouble { it.balance ?: .0 }
            emit(sum)
        }
    }

    val ezeegiftsValueString: LiveData<String?> = seltabexValue.switchMap {
        liveData {
            emit(it?.inRupiah())
        }
    }

    private val remainingText = MediatorLiveData<String>()
    val remainingTextLiveData: LiveData<String> get() = remainingText

    val insufficientFlagLiveData: LiveData<Boolean> get() = insufficientFlag

    val selectedPaymentLiveData: LiveData<PaymentType> get() = selectedPayment

    val enoughBalanceLiveData: LiveData<Boolean> get() = enoughBalance

    val promoPayment: PaymentType? get() = dranoToPromoDetail.firstPaymentMethodOfKindL

    init {
        // Each quantity change rebuilds the cash and point total texts; the remaining text also
        // reacts to a new gift total, since it depends on both.
        pointsText.addSource(giftsCount) { updatePointsText(it) }
        valueText.addSource(giftsCount) { updateValueText(it) }
        remainingText.addSource(giftsCount) { onGiftSelectionChanged(it) }
        remainingText.addSource(seltabexValue) { onGiftTotalChanged(it) }

        // Both balance loads start at creation; fetchPoints and fetchBranelia can be called again
        // to reload.
        fetchPoints()
        fetchBranelia()
    }

    private val insufficientFlag = SingleLiveEvent<Boolean>()

    private val selectedPayment = SingleLiveEvent<PaymentType>()

    private val enoughBalance = SingleLiveEvent<Boolean>()

    /* The same state and actions under the names the payment screen reads */

    val minQuantity: Long get() = unitCount
    val maxQuantity: Long? get() = promoLimit
    /** The chosen quantity. */
    val pointBalanceText: LiveData<Long> get() = giftsCountLiveData
    val totalPointPrice: LiveData<String> get() = valueTextLiveData
    val totalCashPrice: LiveData<String> get() = pointsTextLiveData
    val pointBalance: LiveData<String?> get() = ezeePointBalance
    /**
     * Reflects the points request in flight, not the card-balance load, which isBalanceLoading
     * reports.
     */
    val isPointLoading: LiveData<Boolean> get() = paymentEnabledLiveData
    /**
     * Carries errors from the points request.
     */
    val pointError: LiveData<ErrorMessage2> get() = braneliaSourceLiveData
    val card: LiveData<Card> get() = braneliaLiveData
    val isBalanceLoading: LiveData<Boolean> get() = loadingBraneliaLiveData
    val balanceError: LiveData<ErrorMessage2> get() = errorBraneliaLiveData
    val isBalanceEnough: LiveData<Boolean> get() = enoughBalanceLiveData
    val selectedGifts: LiveData<ArrayList<GiftCardItem>> get() = ezeegifts
    val ezeegiftsValue: LiveData<String?> get() = ezeegiftsValueString
    val insufficientPayment: LiveData<String> get() = remainingTextLiveData
    /** True when the points cover the quantity, after redeemWithPoint. */
    val braneliaSourceLive: LiveData<Boolean> get() = insufficientFlagLiveData
    /** The bank transfer chosen for a VA payment. */
    val pointSource: LiveData<PaymentType> get() = selectedPaymentLiveData

    fun updateQuantity(value: Long) = setGiftsCount(value)

    fun redeemWithPoint() = checkInsufficient()

    fun removeGifts() = setGifts(null)

    fun getMinNumber(): Long = unitCount

    fun getMaxNumber(): Long? = promoLimit

    fun getSelectedPayment(): PaymentType? = selectedPaymentLiveData.value

    /**
     * Falls back to unitCount, not 0, when no quantity is set, unlike the price calculations.
     */
    fun getGiftsCount(): Long = giftsCount.value ?: unitCount

    /* Common functions */

    fun selectPayment(payment: PaymentType) {
        // For a store-specific promo the payment is stored only once a store is selected;
        // otherwise the call is ignored and the previous selection stays.
        if (!dranoToPromoDetail.isSpecificStore || getSelectedGift() != null) {
            selectedPayment.value = payment
        }
    }

    fun setGifts(list: ArrayList<GiftCardItem>?) {
        gifts.value = list
    }

    fun setGiftsCount(value: Long) {
        giftsCount.value = value
    }

    fun getSelectedGift(): Store? {
        return selectedGift.value
    }

    fun getPromoDetail(): DranoToPromoDetail {
        return dranoToPromoDetail
    }

    fun calculatePoints(): Long {
        // Cash total for the quantity as computed by the promo detail; a null quantity counts as
        // 0.
        return dranoToPromoDetail.getCashPriceTotal(giftsCount.getValue() ?: 0)
    }

    fun calculateTotalValue(): Long {
        // Point cost is pointPrice times quantity, e.g. 500 points at quantity 3 gives 1500.
        return dranoToPromoDetail.pointPrice * (giftsCount.getValue() ?: 0)
    }

    fun checkBalanceBraneLia() {
        val balance = _branelia.getValue()?.balance ?: 0
        val cashPrice = dranoToPromoDetail.cashPrice
        val quantity: Long = giftsCount.getValue() ?: 0

        Logger.log(balance.toString())
        Logger.log(cashPrice.toString())

        // Compares the card balance with cashPrice times quantity; a missing card counts as
        // balance 0. E.g. balance 50000, cash price 20000 and quantity 3 need 60000, so the result
        // is false.
        enoughBalance.setValue(balance >= cashPrice * quantity)
    }

    fun checkInsufficient() {
        val point = _ezeepoint.value
        // Without a loaded point balance the method returns early and emits nothing.
        val balance = point?.balance ?: return
        val requirement = calculateTotalValue()

        // True when the requirement is at or below the balance, so equal values give true.
        insufficientFlag.value = requirement <= balance
    }

    /* Points functions */

    fun fetchPoints() {
        braneliaSource.value = null

        ApiManager2.ezService.ezeepoints.toLogoutAware()
            .onStart { paymentEnabled.value = true }
            .onFinish { paymentEnabled.value = false }
            .onSuccess { list, _ ->
                for (point in list) {
                    // Keeps only the first point whose id matches the promo's programId; with no
                    // match the previous value stays.
                    if (dranoToPromoDetail.programId == point.id) {
                        _ezeepoint.value = point
                        break
                    }
                }
            }
            .onError { braneliaSource.value = it }
            .execute()
    }

    private fun updatePointsText(value: Long?) {
        // Reads the current quantity through calculatePoints rather than the passed value.
        pointsText.value = calculatePoints().inCurrencyFormat()
    }

    private fun updateValueText(value: Long?) {
        val pointPrice = dranoToPromoDetail.pointPrice
        val total = pointPrice * (giftsCount.value ?: 0)
        // Program 10002 shows the bare number; other programs append a space and the program name.
        valueText.value = if (dranoToPromoDetail.isProgramWithId10002) {
            total.inNumberFormat()
        } else {
            "${total.inNumberFormat()} ${dranoToPromoDetail.programName}"
        }
    }

    /* Branelia functions */

    fun fetchBranelia() {
        _errorBranelia.value = null
        // Each result of the repository stream goes to handleBraneliaResult; the subscription is
        // kept in disposables so onCleared can stop it.
        val disposable = braneliaRepository.getBalance()
            .subscribe(::handleBraneliaResult)
        disposable.addTo(disposables)
    }

    override fun onCleared() {
        // Disposes the balance subscription so no later result reaches this view model after it is
        // cleared.
        disposables.clear()
        super.onCleared()
    }

    private fun handleBraneliaResult(resource: Resource<Card>) {
        // The loading flag is rewritten on every emitted resource, not only at the start of the
        // load.
        _loadingBranelia.value = resource.isLoading

        if (resource.isSuccess) {
            val card = resource.data
            if (card != null) _branelia.value = card
            // The balance check runs on every success, even with null data, using the previous
            // card or a balance of 0.
            checkBalanceBraneLia()
        }

        if (resource.isError) {
            _errorBranelia.setValue(resource.errorMessage)
        }
    }

    /* Misc functions */

    private fun onGiftSelectionChanged(value: Long?) {
        // Quantity and gift-total changes share one recompute.
        updateRemainingText()
    }

    private fun onGiftTotalChanged(value: Double?) {
        updateRemainingText()
    }

    private fun updateRemainingText() {
        // Until a gift total exists, or after the list is cleared, the remaining text keeps its
        // last value.
        val total = seltabexValue.value ?: return
        // Amount left after gift cards, e.g. a cash total of 100000 minus gifts worth 60000 gives
        // 40000 in rupiah; a negative result is formatted as it is.
        remainingText.value = (calculatePoints() - total).inRupiah()
    }
}
