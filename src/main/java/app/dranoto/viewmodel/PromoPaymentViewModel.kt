/*
 * Works out how much of a promo purchase the points cover and what is left to pay. promoIdLiveData
 * acts as the quantity: promoAmount is the detail's cash total for it, and pointsValue is the
 * point price times it. The balances passed to setPointsList add up to totalPoints. The mediators
 * wired in init rebuild the payment, balance, points and remaining texts whenever the quantity or
 * that list changes, as long as they are observed. fetchPoints separately looks up the balance of
 * the promo's program and reports failures through pointsFeeLiveData.
 */
package app.dranoto.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network2.ErrorMessage2
import app.network3.ApiManager2
import app.network3.toLogoutAware
import app.registration.repository.LoginRepository
import app.util.formatNumber
import app.util.formatRupiah
import app.util2.asSingleEvent
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import giftcard.data.GiftCardItem
import outlet.model.Store
import zaldero.PaymentType

class PromoPaymentViewModel(
    private val loginRepository: LoginRepository,
    val promoDetail: DranoToPromoDetail
) : ViewModel() {

    val selectedPromo: Store?
        get() = selectedPromoLiveData.value
    val promoId: Long
        get() = promoIdLiveData.value ?: 0
    val promoAmount: Long
        get() = promoDetail?.getCashPriceTotal(promoId) ?: 0
    val promoIdLiveData = MutableLiveData<Long>()
    val selectedPromoLiveData = MutableLiveData<Store>()
    /**
     * Null balances count as 0, and a list that was never set gives 0.
     */
    val totalPoints: Double
        get() = pointsListLiveData.value?.sumByDouble { it.balance ?: 0.0 } ?: 0.0
    val paymentTextLiveData = MediatorLiveData<String>()
    val paymentText = MediatorLiveData<String>()
    val balanceTextLiveData = MediatorLiveData<String>()
    val pointsTextLiveData = MediatorLiveData<String>()
    val pointsValue: Long
        get() = (promoDetail?.pointPrice ?: 0) * promoId
    val pointsListLiveData = MutableLiveData<ArrayList<GiftCardItem>>()

    /**
     * True only for a list that is set and empty; a list that was never set gives false.
     */
    fun isPointsEmpty(): Boolean {
        return pointsListLiveData.value?.size == 0
    }

    val balanceString = MutableLiveData<String>()
    val balanceStringLiveData: MutableLiveData<String>
        get() = balanceString

    var voucherInfo: PaymentType? = null
    private val loadingLiveData = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = loadingLiveData
    private val pointsDetailLiveData = MutableLiveData<ErrorMessage2>()
    val pointsFeeLiveData: LiveData<ErrorMessage2> = pointsDetailLiveData.asSingleEvent()

    private val mediatorBalanceVisible = MediatorLiveData<Boolean>()
    fun getMediatorBalanceVisible(): MediatorLiveData<Boolean> {
        return mediatorBalanceVisible
    }

    private val balanceVisible = MutableLiveData<Boolean>()
    val pointsFeeSource: LiveData<Boolean> = balanceVisible.asSingleEvent()

    /**
     * Set by fetchPoints from the matching point, and 0 when none matches.
     */
    var selectedPointId: Long? = 0L

    init {
        loginRepository.profileLiveData
        // Starting the quantity at 1 makes promoAmount and pointsValue those of a single voucher
        // until the screen changes it.
        promoIdLiveData.value = 1L

        MutableLiveData<DranoToPromoDetail>().value = promoDetail
        this.loadingLiveData.value = false

        loadSession()

        paymentTextLiveData.addSource(promoIdLiveData) {
            paymentTextLiveData.value = formatRupiah(promoAmount)
        }

        balanceTextLiveData.addSource(promoIdLiveData) {
            // Example: point price 100 and quantity 3 give formatNumber(300). For programs other
            // than the flagged one, a space and the program name are appended.
            balanceTextLiveData.value = if (promoDetail.isProgramWithId10002) {
                formatNumber(pointsValue)
            } else {
                "${formatNumber(pointsValue)} ${promoDetail.programName}"
            }
        }

        pointsTextLiveData.addSource(pointsListLiveData) {
            pointsTextLiveData.value = formatRupiah(totalPoints)
        }

        // paymentText listens to both the cash text and the points text, so a change in either the
        // quantity or the points list recomputes it. With promoAmount 50000 and totalPoints 20000
        // it shows formatRupiah(30000.0). Once the points reach the amount it shows Rp 0.
        paymentText.addSource(paymentTextLiveData) {
            paymentText.value = if (totalPoints < promoAmount) {
                formatRupiah(remainingAmount)
            } else {
                "Rp 0"
            }
        }

        paymentText.addSource(pointsTextLiveData) {
            paymentText.value = if (totalPoints < promoAmount) {
                formatRupiah(remainingAmount)
            } else {
                "Rp 0"
            }
        }

        // Becomes true when the points list is set but empty.
        mediatorBalanceVisible.addSource(pointsListLiveData) {
            mediatorBalanceVisible.value = isPointsEmpty()
        }

    }

    fun loadSession() {
        loginRepository.fetchProfile()
    }

    fun restoreState(savedInstanceState: Bundle) {

    }

    /**
     * Loading is set at start and cleared at finish, whatever the outcome.
     */
    fun fetchPoints() {
        ApiManager2.ezService.ezeepoints.toLogoutAware()
            .setOnStart {
                loadingLiveData.value = true
            }
            .setOnFinish {
                loadingLiveData.value = false
            }
            .setOnSuccess { list, _ ->

                balanceVisible.value = true

                // Stops at the first point whose id matches the promo's program
                list.forEach { point ->
                    if (promoDetail?.programId == point?.id) {
                        balanceStringLiveData.value = point?.balanceInString
                        selectedPointId = point.balance
                        return@setOnSuccess
                    } else {
                        // Points checked before the match reset the text and id to 0, and the
                        // match then overwrites them. With no match, the last reset stays.
                        balanceStringLiveData.value = "0"
                        selectedPointId = 0
                    }
                }

                // An empty list never enters the loop, so it needs its own reset.
                if (list.isEmpty()) {
                    balanceStringLiveData.value = "0"
                    selectedPointId = 0
                }

            }
            .setOnFailure { error ->
                pointsDetailLiveData.value = error
            }
            .load()
    }

    fun setPointsList(originalList: ArrayList<GiftCardItem>?) {
        pointsListLiveData.value = originalList
    }

    /**
     * Negative when the points exceed the amount; paymentText shows Rp 0 instead in that case.
     */
    val remainingAmount: Double
        get() = (promoAmount - totalPoints)

}
