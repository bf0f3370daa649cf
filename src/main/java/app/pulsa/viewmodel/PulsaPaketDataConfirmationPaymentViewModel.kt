/*
 * Prepares the prices for a pulsa or data package payment confirmation screen, for one product,
 * phone number and payment type. The product price comes from computeFeeTotal, the admin fee from
 * the payment type, and the discount from a promo response. redeemPromoCode sends a request built
 * from a promo id and code. On success, applyPromoResponse stores the promo, cashback and info
 * lists, sets the discount and recomputes the formatted total through updateTotalAfterPromo.
 * Loading is true from request start until success, cancel or failure.
 */
package app.pulsa.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import network.BaseCallback
import app.network3.ApiManager2
import app.network3.toLogoutAware
import app.promo.PromoResponse
import app.promo.PromoItem
import app.util.formatRupiah
import app.util.inRupiah
import com.telvilor.main.ppob.homeppob.model.Product
import zaldero.PaymentType

class PulsaPaketDataConfirmationPaymentViewModel(
    val product: Product,
    val phoneNumber: String,
    payment: PaymentType
) : ViewModel() {

    /**
     * Holds the callback so that load can be called on it once its handlers are set.
     */
    private var request: BaseCallback<PromoResponse>? = null

    /**
     * Emits the payment fee once, when the block first runs under an active observer.
     */
    private val adminFee = liveData {
        emit(payment.fee)
    }

    /**
     * Turns the fee into display text with a leading plus sign before the rupiah form.
     */
    val adminFeeString = adminFee.switchMap { fee ->
        liveData {
            emit("+ ${fee.inRupiah()}")
        }
    }

    private val _payment = MutableLiveData<PaymentType>().apply {
        value = payment
    }

    val payment: LiveData<PaymentType>
        get() = _payment

    private val _totalPriceString = MediatorLiveData<String>()

    val totalPriceString: LiveData<String>
        get() = _totalPriceString

    private val _infoItems = MutableLiveData<ArrayList<PromoItem>?>()
    val infoItems: LiveData<ArrayList<PromoItem>?>
        get() = _infoItems

    private val _bonusItems = MutableLiveData<ArrayList<PromoItem>?>()
    val bonusItems: LiveData<ArrayList<PromoItem>?>
        get() = _bonusItems

    private val _promoItems = MutableLiveData<ArrayList<PromoItem>?>()
    val promoItems: LiveData<ArrayList<PromoItem>?>
        get() = _promoItems

    private val _discountTotal = MutableLiveData<Long?>()
    val discountTotal: LiveData<Long?>
        get() = _discountTotal

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = _loading

    private val successMessage = MutableLiveData<String>()

    private val _totalAfterPromo = MutableLiveData<String?>()
    val totalAfterPromo: LiveData<String?>
        get() = _totalAfterPromo

    init {
        // Set once here with the product price only, without admin fee or discount.
        _totalPriceString.value = computeFeeTotal().formatRupiah()


    }


    // Takes the value of the last pricing entry whose currency is set and not of type one.
    fun computeFeeTotal(): Long {
        var feeValue = 0L

        for (price in product.getPaymentPricingList()) {
            val currentCurrency = price.currency
            if (currentCurrency == null || currentCurrency.isCurrencyTypeOne) {
                continue
            }

            feeValue = price.value

        }

        return feeValue
    }

    fun updateTotalAfterPromo(){

        val fee = computeFeeTotal()
        // adminFee has no value until its liveData block has run with an active observer, so 0 is
        // used before then.
        val adminFee = adminFee.value?: 0
        val discount = discountTotal.value?: 0L

        // For example, a price of 10000, an admin fee of 1500 and a discount of 2000 give 9500.
        val total = fee + adminFee - discount

        _totalAfterPromo.value = total.formatRupiah()
    }

    /** Works out the total for the screen: price plus admin fee less the discount. */
    fun load() {
        updateTotalAfterPromo()
    }

    fun redeemPromoCode(
        id: Int?,
        uniqueCode: String?
    ) {

        // The handlers follow the request's lifecycle, and loading is cleared on cancel, success
        // and failure alike.
        request = ApiManager2.ezService.deletePromoCode(
            PromoItem.buildRequest(
                id,
                uniqueCode
            )
        ).toLogoutAware()
            .setOnStart {
                _loading.value = true
            }
            .setOnCancel {
                _loading.value = false
            }
            .setOnSuccess { data, errorId ->
                if(data != null) {
                    applyPromoResponse(data)
                }
                _loading.value = false
            }
            .setOnFailure {
                _loading.value = false
                // The error's message2 is kept in successMessage.
                successMessage.value = it.message2
            }

        request?.load()
    }


    fun applyPromoResponse(responseSelectedPromoCode : PromoResponse){
        // A null list leaves the earlier promo or cashback value in place.
        if (responseSelectedPromoCode.promo != null){
            _promoItems.value = responseSelectedPromoCode.promo
        }
        if (responseSelectedPromoCode.cashback != null){
            _bonusItems.value = responseSelectedPromoCode.cashback
        }
        if (responseSelectedPromoCode.promo.isNullOrEmpty()){
            _discountTotal.value = 0L
        }else{
            // Each item with an amount overwrites the discount, so the last such item wins:
            // amounts 5000, null, 2000 give 2000. If every amount is null, the earlier discount
            // stays.
            responseSelectedPromoCode.promo?.forEach {
                if (it.amount != null) {
                    _discountTotal.value = it.amount?.toLong()
                }
            }
        }
        // Runs after the discount is set, so the new total uses it.
        updateTotalAfterPromo()
        _infoItems.value = responseSelectedPromoCode.all
    }

}
