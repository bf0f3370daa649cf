/*
 * Holds the state of the voucher purchase confirmation screen and derives its total. The
 * constructor seeds the promo detail, payment type and quantity. Promo responses go through
 * applySelectedPromo, whether they come from the screen or from deletePromoCode. It refreshes the
 * promo, cashback and all lists, sums the promo amounts, then calls recalculateTotal. The total is
 * cash price times quantity, plus admin fee, minus that sum, formatted as rupiah, while checkout
 * only posts a request for the screen to act on.
 */
package app.dranoto.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.switchMap
import app.network3.ApiManager2
import app.network3.toLogoutAware
import app.promo.PromoResponse
import app.promo.PromoItem
import app.util.formatRupiah
import app.util.inRupiah
import app.util2.SingleLiveEvent
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import network.BaseCallback
import outlet.model.Store
import zaldero.PaymentType

class DranoToConfirmationPaymentViewModel(
    dranoToPromoDetail: DranoToPromoDetail,
    adminFeeInfo: PaymentType?,
    points: Long,
    val repository: Store?
) : ViewModel() {

    private val promoDetailLiveData = MutableLiveData<DranoToPromoDetail>().apply {
        value = dranoToPromoDetail
    }
    val promoDetailValue: LiveData<DranoToPromoDetail>
        get() = promoDetailLiveData
    private val adminFeeInfoLiveData = MutableLiveData<PaymentType?>().apply {
        value = adminFeeInfo
    }
    val adminFeeInfoValue: LiveData<PaymentType?>
        get() = adminFeeInfoLiveData
    /**
     * Holds the latest delete call; each deletePromoCode call replaces it, so only the newest call
     * is kept here.
     */
    private var activeCall: BaseCallback<PromoResponse>? = null
    /**
     * Built with the liveData builder, so the fee is emitted only once something observes it, for
     * instance through adminFeeString; until then its value is null and recalculateTotal counts
     * the fee as 0.
     */
    private val adminFeeLiveData: LiveData<Int> = liveData {
        emit(adminFeeInfo?.fee ?: 0)
    }
    /**
     * Rebuilds the fee text each time adminFeeLiveData emits; with no payment type the text shows
     * the rupiah form of 0.
     */
    private val adminFeeStringLiveData: LiveData<String> = adminFeeLiveData.switchMap { r ->
        liveData {
            emit("+ ${r.inRupiah()}")
        }
    }
    val adminFeeString: LiveData<String>
        get() = adminFeeStringLiveData

    /**
     * Despite its name this is the voucher quantity: recalculateTotal multiplies the cash price by
     * it, and it is exposed as quantity.
     */
    private val pointsLiveData = MutableLiveData<Long>().apply {
        value = points
    }
    val pointsLiveDataValue: LiveData<Long>
        get() = pointsLiveData

    private val totalTextLiveData = MutableLiveData<String>()
    val totalTextValue: LiveData<String>
        get() = totalTextLiveData

    private val promoListLiveDataA = MutableLiveData<ArrayList<PromoItem>?>()
    val allPromoList: LiveData<ArrayList<PromoItem>?>
        get() = promoListLiveDataA
    private val promoListLiveData = MutableLiveData<ArrayList<PromoItem>?>()
    val cashbackPromoList: LiveData<ArrayList<PromoItem>?>
        get() = promoListLiveData
    private val promoListLiveDataB = MutableLiveData<ArrayList<PromoItem>?>()
    val promoList: LiveData<ArrayList<PromoItem>?>
        get() = promoListLiveDataB
    private val loadingLiveData = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = loadingLiveData
    private val activeCallLiveData = MutableLiveData<String?>()
    /**
     * Sum of the applied promo amounts, set by applySelectedPromo and subtracted from the total;
     * it stays null until the first response arrives.
     */
    private val pointsUsedLiveData = MutableLiveData<Long?>()
    val pointsUsed: LiveData<Long?>
        get() = pointsUsedLiveData

    /* The same state and actions under the names the confirmation screen reads */

    val promoDetail: LiveData<DranoToPromoDetail> get() = promoDetailValue
    val quantity: LiveData<Long> get() = pointsLiveDataValue
    val adminFee: LiveData<String> get() = adminFeeString
    val totalPrice: LiveData<String> get() = totalTextValue
    val paymentType: LiveData<PaymentType?> get() = adminFeeInfoValue
    val selectedPromos: LiveData<ArrayList<PromoItem>?> get() = allPromoList
    val isLoading: LiveData<Boolean> get() = loading
    /** The applied promo codes, whose amounts are taken off the total. */
    val discounts: LiveData<ArrayList<PromoItem>?> get() = promoList

    /**
     * Each checkout call sets a new CheckoutRequest here for the screen to read through
     * checkoutRequestLiveData.
     */
    private val checkoutRequest = SingleLiveEvent<CheckoutRequest>()
    /** The purchase the buy button asked for, to pay with Branelia. */
    val checkoutRequestLiveData: LiveData<CheckoutRequest> get() = checkoutRequest

    /** A purchase of quantity vouchers of detail, under the screen's request id. */
    class CheckoutRequest(val detail: DranoToPromoDetail?, val quantity: Long, val requestId: String?)

    fun initData() = recalculateTotal()

    fun setSelectedPromoCodes(response: PromoResponse) = applySelectedPromo(response)

    fun checkout(detail: DranoToPromoDetail?, quantity: Long, requestId: String?) {
        checkoutRequest.value = CheckoutRequest(detail, quantity, requestId)
    }

    /**
     * With cash price 10000, quantity 2, fee 2500 and promo amounts of 5000, the total is 10000 *
     * 2 + 2500 - 5000 = 17500. A missing detail counts as price 0 and a missing quantity as 1.
     */
    fun recalculateTotal() {
        val calculatedTotal =
            ((promoDetailLiveData.value?.cashPrice ?: 0) * (pointsLiveData.value ?: 1) +
                    (adminFeeLiveData.value ?: 0) - (pointsUsedLiveData.value ?: 0))

        totalTextLiveData.value = formatRupiah(calculatedTotal)
    }

    fun deletePromoCode(id: Int?, uniqueCode: String?) {
        // The request carries the id and unique code of the promo to remove, and a non-null
        // response is applied through applySelectedPromo just like a newly selected promo.
        val request = PromoItem.buildRequest(id, uniqueCode)
        activeCall =
            ApiManager2.ezService.deletePromoCode(request).toLogoutAware().setOnStart {
                loadingLiveData.value = true
            }.setOnCancel {
                loadingLiveData.value = false
            }.setOnSuccess { response, _ ->
                if (response != null) {
                    applySelectedPromo(response)
                }
                // Loading is cleared on success, on cancel and on failure. On failure, the error
                // message is posted too.
                loadingLiveData.value = false
            }.setOnFailure { error ->
                activeCallLiveData.value = error.message
                loadingLiveData.value = false
            }
        // Starts the call only after all of its handlers have been attached.
        activeCall.apply {
            if (activeCall != null) {
                activeCall!!.load()
            }
        }
    }

    fun applySelectedPromo(responseSelectedPromoCode: PromoResponse) {

        // A null promo or cashback list leaves the shown list as it was, while a non-null one
        // replaces it.
        if (responseSelectedPromoCode.promo != null) {
            promoListLiveDataB.value = responseSelectedPromoCode.promo
        }
        if (responseSelectedPromoCode.cashback != null) {
            promoListLiveData.value = responseSelectedPromoCode.cashback
        }

        // The amounts of all items that have one are added up into pointsUsed.
        if (responseSelectedPromoCode.promo != null && !responseSelectedPromoCode.promo.isNullOrEmpty()) {
            // Example: amounts 3000, null and 2000 give 5000. A null or empty promo list resets
            // the sum to 0, so removing every promo code drops the discount.
            pointsUsedLiveData.value = responseSelectedPromoCode.promo?.sumOf { it.amount?.toLong() ?: 0L }
        } else {
            pointsUsedLiveData.value = 0
        }

        // The total is recomputed before allPromoList is updated, and the all list is set even
        // when it is null.
        recalculateTotal()
        promoListLiveDataA.value = responseSelectedPromoCode.all
    }
}
