/*
 * Holds the state of a game top-up confirmation screen as LiveData and computes its displayed
 * total from the denomination amount, the admin fee from rewardData and the promo discount. Promo
 * responses, whether from setSelectedPromoCodes or a successful deletePromoCode call, flow through
 * applyPromoCode. That function updates the promo lists and discount and then recalculates
 * totalPrice. The second group of getters exposes the same LiveData under other names.
 * submitPayment only posts a VerificationRequest for the screen to act on.
 */
package app.lanmerix

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import livedata.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import game.Denomination
import game.GameProduct
import game.MobileGame
import game.PurchaseRequest
import network.BaseCallback
import app.network3.ApiManager2
import app.network3.toLogoutAware
import app.promo.PromoResponse
import app.promo.PromoItem
import app.util.formatRupiah
import app.util.inRupiah
import app.util2.SingleLiveEvent
import zaldero.PaymentType

class LanmeRixConfirmationPaymentViewModel(
    game: MobileGame,
    product: GameProduct,
    denom: Denomination,
    gameUser: PurchaseRequest,
    rewardData: PaymentType?
) : ViewModel() {

    /**
     * The latest promo-deletion call; each deletePromoCode replaces it before calling load on it.
     */
    private var promoRequest: BaseCallback<PromoResponse>? = null

    private val _game = MutableLiveData<MobileGame?>().apply { value = game }
    val game: LiveData<MobileGame?> get() = _game
    private val _product = MutableLiveData<GameProduct?>().apply { value = product }
    val product: LiveData<GameProduct?> get() = _product
    private val _denom = MutableLiveData<Denomination?>().apply { value = denom }
    val denom: LiveData<Denomination?> get() = _denom
    private val _gameUser = MutableLiveData<PurchaseRequest?>().apply { value = gameUser }
    val gameUser: LiveData<PurchaseRequest?> get() = _gameUser
    private val _rewardData = MutableLiveData<PaymentType?>().apply { value = rewardData }
    val rewardData: LiveData<PaymentType?> get() = _rewardData

    private val _totalPrice = MutableLiveData<String>()
    val totalPrice: LiveData<String> get() = _totalPrice
    /**
     * In this initializer rewardData is the constructor parameter, so a null payment type gives a
     * fee of 0. As a liveData builder it only emits once observed, and adminFeeString's switchMap
     * does that.
     */
    private val adminFeeAmount: LiveData<Int> = liveData {
        emit(rewardData?.fee ?: 0)
    }
    /**
     * A fee of 1500 becomes "+ " followed by 1500 as inRupiah formats it.
     */
    val adminFeeString: LiveData<String> = Transformations.switchMap(adminFeeAmount) { adminFeeLiveData(it) }

    private val _appliedPromos = MutableLiveData<ArrayList<PromoItem>?>()
    val appliedPromos: LiveData<ArrayList<PromoItem>?> get() = _appliedPromos
    private val _promoDescriptions = MutableLiveData<ArrayList<PromoItem>?>()
    val promoDescriptions: LiveData<ArrayList<PromoItem>?> get() = _promoDescriptions
    private val _promoList = MutableLiveData<ArrayList<PromoItem>?>()
    val promoList: LiveData<ArrayList<PromoItem>?> get() = _promoList
    private val _loading = MutableLiveData<Boolean?>()
    val loading: LiveData<Boolean?> get() = _loading
    private val _statusMessage = MutableLiveData<String?>()
    val statusMessage: LiveData<String?> get() = _statusMessage
    private val _discountTotal = MutableLiveData<Long?>()
    val discountTotal: LiveData<Long?> get() = _discountTotal

    /* The same state and actions under the names the confirmation screen reads */

    val payment: LiveData<PaymentType?> get() = rewardData
    val adminFee: LiveData<String> get() = adminFeeString
    val selectedPromoCodes: LiveData<ArrayList<PromoItem>?> get() = appliedPromos
    val isLoading: LiveData<Boolean?> get() = loading
    /** The applied promo codes, whose amounts are taken off the total. */
    val promoDiscounts: LiveData<ArrayList<PromoItem>?> get() = promoList

    /**
     * Each submitPayment sets a new VerificationRequest here.
     */
    private val verificationRequest = SingleLiveEvent<VerificationRequest>()
    /** The payment the Bayar button asked for, to be verified with the braneLia PIN. */
    val verificationRequestLiveData: LiveData<VerificationRequest> get() = verificationRequest

    /** A top-up of gameUser's account with denom of product, under the screen's request id. */
    class VerificationRequest(val requestId: String?, val game: MobileGame?, val product: GameProduct?,
                              val denom: Denomination?, val gameUser: PurchaseRequest?)

    /**
     * Shows a total right away with no discount, because discountTotal is still null and counts as
     * 0.
     */
    fun initialize() = recalculateTotal()

    fun setSelectedPromoCodes(response: PromoResponse) = applyPromoCode(response)

    /** Removes the applied promo by its id. */
    fun removePromo(promo: PromoItem) = deletePromoCode(promo.tcbId, null)

    fun submitPayment(requestId: String?, game: MobileGame?, product: GameProduct?, denom: Denomination?,
                      gameUser: PurchaseRequest?) {
        verificationRequest.value = VerificationRequest(requestId, game, product, denom, gameUser)
    }

    private fun adminFeeLiveData(fee: Int) = liveData {
        emit("+ ${fee.inRupiah()}")
    }

    fun recalculateTotal() {
        // Denomination amount plus admin fee minus discount, with each missing value read as 0.
        // For example, 50000 + 1500 - 10000 = 41500, which formatRupiah then formats. A fee not
        // yet emitted by adminFeeAmount also counts as 0.
        val price = (denom.value?.getAmount() ?: 0L) + (adminFeeAmount.value ?: 0) - (discountTotal.value ?: 0L)
        _totalPrice.value = price.formatRupiah()
    }

    fun deletePromoCode(id: Int?, uniqueCode: String?) {
        // Sends the id or unique code to the delete endpoint. A successful response holds the
        // promos that remain, and it replaces the current promo state through applyPromoCode.
        promoRequest = PromoItem.buildRequest(id, uniqueCode)
            .let { ApiManager2.primaryApi.deletePromoCode(it) }
            .toLogoutAware()
            .setOnStart { _loading.value = true }
            .setOnCancel { _loading.value = false }
            .setOnSuccess { response, errorId ->
                response?.let { applyPromoCode(it) }
                // Loading is cleared on cancel, success and failure alike, so the indicator never
                // stays on after the call ends.
                _loading.value = false
            }
            .setOnFailure {
                _loading.value = false
                // The failure's message2 goes to statusMessage for the screen to show.
                _statusMessage.value = it.message2
            }

        promoRequest?.load()
    }

    fun applyPromoCode(responseSelectedPromoCode: PromoResponse) {
        val promos = responseSelectedPromoCode.promo
        val cashback = responseSelectedPromoCode.cashback
        // A null list leaves the previous promoList and promoDescriptions unchanged, although the
        // discount below still drops to 0.
        promos?.let { _promoList.value = it }
        cashback?.let { _promoDescriptions.value = it }

        when {
            // A null or empty promo list both reset the discount to 0.
            promos != null -> {
                if (promos.isNotEmpty()) {
                    // the amounts of all promos that have one are added up into the discount
                    _discountTotal.value = promos.sumOf { promo -> promo.amount?.toLong() ?: 0L }
                } else _discountTotal.value = 0L
            }
            else -> _discountTotal.value = 0L
        }

        // This must run after discountTotal is set, because recalculateTotal reads discountTotal's
        // current value. For example, promo amounts 5000, null and 2500 give a discount of 7500.
        recalculateTotal()
        // This is set last, so observers of appliedPromos see a total that already includes the
        // new discount.
        _appliedPromos.value = responseSelectedPromoCode.all
    }
}
