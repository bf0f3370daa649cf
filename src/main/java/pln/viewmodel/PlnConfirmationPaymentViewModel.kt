/*
 * Backs a PLN payment confirmation screen, exposing the product price, the admin fee of the chosen
 * payment type and the amount payable after promo discounts as LiveData. Adding or deleting a
 * promo code sends a request through ApiManager2.ezService. Both successful answers go into
 * applyPromoResponse, which refreshes the discount, cashback and selected-promo lists and then
 * recomputes the payable amount. The loading flag is raised when each request starts and cleared
 * when it ends.
 */
package pln.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import livedata.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import app.promo.PromoResponse
import app.promo.PromoItem
import app.network3.ApiManager2
import app.network3.toLogoutAware
import app.util.formatRupiah
import app.util.inRupiah
import com.telvilor.main.ppob.homeppob.model.Product
import network.BaseCallback
import zaldero.PaymentType
import pln.inquiry.PlnInquiryResult

class PlnConfirmationPaymentViewModel(
    val product: Product,
    val plnInquiry: PlnInquiryResult,
    val payment: PaymentType,

    ) :

    ViewModel() {
    /**
     * The liveData builder runs its block only once the LiveData has an active observer, so the
     * value stays null until then.
     */
    private val adminFee: LiveData<Int> = liveData {
        emit(payment.fee)
    }
    val adminFeeString: LiveData<String> = Transformations.switchMap(adminFee) {
        liveData { emit("+ ${it.inRupiah()}") }
    }

    /**
     * Set only once, in init, from the product's pricing. Later promo changes update _totalPayable
     * instead.
     */
    private val _totalAmountText: MediatorLiveData<String> = MediatorLiveData()
    fun getTotalAmountText(): LiveData<String> = _totalAmountText

    private val _selectedPromos = MutableLiveData<ArrayList<PromoItem>>()
    fun getSelectedPromos(): LiveData<ArrayList<PromoItem>> = _selectedPromos

    private val _bonusItems = MutableLiveData<ArrayList<PromoItem>>()
    fun getBonusItems(): LiveData<ArrayList<PromoItem>> = _bonusItems

    private val _discountItems = MutableLiveData<ArrayList<PromoItem>>()
    fun getDiscountItems(): LiveData<ArrayList<PromoItem>> = _discountItems

    private val _totalDiscount = MutableLiveData<Long>()
    fun getTotalDiscount(): LiveData<Long> = _totalDiscount

    private val _loading = MutableLiveData<Boolean>()
    fun getLoading(): LiveData<Boolean> = _loading
    private val _successMessage = MutableLiveData<String>()

    private val _totalPayable = MutableLiveData<String>()
    fun getTotalPayable(): LiveData<String> = _totalPayable
    /**
     * Holds only the most recent promo request, since each add or delete call replaces it.
     */
    private var promoCallback: BaseCallback<PromoResponse>? = null

    init {

        _totalAmountText.value = calculateTotalPrice().formatRupiah()
    }

    // Takes the value of the last pricing entry whose currency flag is not set
    fun calculateTotalPrice(): Long {
        var price = 0L
        product.getPaymentPricingList().forEach {
            // An entry with a null currency is skipped, because null == false is false. If the
            // pricing list is empty, the result is 0.
            if (it.currency?.isCurrencyTypeOne == false) {
                price = it.value
            }
        }
        return price

    }

    fun updateTotalPayable() {
        val totalPrice = calculateTotalPrice()
        // Counts as 0 while adminFee has not emitted yet. Example: a price of 100000, a fee of
        // 2500 and a discount of 5000 give a payable amount of 97500.
        val intValue = adminFee.value ?: 0
        val payable = (totalPrice + intValue) - (getTotalDiscount().value ?: 0L)
        _totalPayable.value = payable.formatRupiah()
    }

    fun deletePromoCode(id: Int?, uniqueCode: String?) {
        promoCallback = ApiManager2.ezService
            .deletePromoCode(PromoItem.buildRequest(id, uniqueCode))
            .toLogoutAware()
            .setOnStart {
                // Loading is cleared separately on cancel, success and failure.
                _loading.value = true
            }
            .setOnCancel {
                _loading.value = false
            }
            .setOnSuccess { response, errorId ->
                response?.let {
                    // A null response body leaves the promos and totals as they were.
                    applyPromoResponse(it)
                }
                _loading.value = false

            }.setOnFailure {
                _loading.value = false
                _successMessage.value = it.message2

            }
        promoCallback?.load()

    }

    /** Works out the amount payable for the screen: price plus admin fee less the discount. */
    fun loadData() {
        updateTotalPayable()
    }

    /** Applies the promo tcbId to this payment (request uniqueCode); the answer updates the promos and totals. */
    fun applyPromo(tcbId: Int, uniqueCode: String?) {
        promoCallback = ApiManager2.ezService
            .addPromoCode(PromoItem.buildRequest(tcbId, uniqueCode))
            .toLogoutAware()
            .setOnStart {
                _loading.value = true
            }
            .setOnFinish {
                _loading.value = false
            }
            .setOnSuccess { response, _ ->
                applyPromoResponse(response)
            }.setOnFailure {
                _successMessage.value = it.message2
            }
        promoCallback?.load()
    }

    fun applyPromoResponse(responseSelectedPromoCode: PromoResponse) {

        responseSelectedPromoCode.run {
            promo?.let {
                // When promo is null, the previous discount list is kept, but the total discount
                // below is reset to 0.
                _discountItems.value = it
            }

            cashback?.let {
                _bonusItems.value = it
            }
            if (promo.isNullOrEmpty()) {

                _totalDiscount.value = 0
            } else {
                // The amounts of all promos that have one are added up into the total.
                _totalDiscount.value = promo?.sumOf { it.amount?.toLong() ?: 0L } ?: 0L
            }
            // Must run after _totalDiscount is set, because it reads that value to compute the
            // payable amount.
            updateTotalPayable()
            _selectedPromos.value = all

        }
    }


}
