/*
 * Collects a PIN and submits a bulk voucher purchase for one promo, gift, optional store and
 * optional voucher code. setPin stores the entry and clears any error; submitPin checks the
 * length, sends the redeem parameters, and reports progress, error text and the first returned
 * history entry through LiveData.
 */
package app.dranoto.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.telvilor.main.dranoto.model.DranoToHistory
import com.telvilor.main.dranoto.model.DranoToPromoDetail
import com.telvilor.main.model.ErrorMessage
import app.util2.SingleLiveEvent
import logging.Logger
import app.network3.ApiClient
import app.network3.ResponseCallback
import outlet.model.Store

class DranoToPinViewModel(
    private val dranoToPromoDetail: DranoToPromoDetail,
    private val giftId: Long,
    private val paymentMethod: Store?,
    private val voucherCode: String?
) : ViewModel() {
    private val loading = MutableLiveData<Boolean>()
    val loadingState: LiveData<Boolean> get() = loading

    private val errorMessage = MutableLiveData<String?>()
    val errorMessageLiveData: LiveData<String?> get() = errorMessage

    private val history = SingleLiveEvent<DranoToHistory>()
    val historyLive: LiveData<DranoToHistory> get() = history

    private val pin = MutableLiveData<String>()
    val pinText: LiveData<String> get() = pin

    fun setPin(pin: String) {
        // A new entry hides the message from the previous attempt.
        errorMessage.value = null
        this.pin.value = pin
    }

    fun submitPin() {
        Logger.log("Pin checking")
        // A PIN that was never set counts as empty and so fails the length check.
        val postedPin = pin.value ?: ""
        // Only asterisks of the same length are logged, not the digits.
        Logger.log("Pin ${"*".repeat(postedPin.length)}")

        // Fewer than 6 characters stops before any request; longer entries are sent unchanged.
        if (postedPin.length < 6) {
            errorMessage.value = "PIN belum 6 digit"
            return
        }

        val callback = ResponseCallback(
            ApiClient.getLongProfileService().bulkBuyVoucherByBraneLia(
                DranoToPromoDetail.createRedeemParams(
                    postedPin, dranoToPromoDetail, null, giftId, paymentMethod, voucherCode
                )
            )
        )
        callback.setListener(object : ResponseCallback.ResultListener<ArrayList<DranoToHistory>?> {
            override fun onStart() {
                loading.value = true
            }

            override fun onCanceled() {
                loading.value = false
            }

            override fun onError(errorMessage: ErrorMessage?) {
                loading.value = false
                // Shows the server's message; a null ErrorMessage clears the text instead.
                this@DranoToPinViewModel.errorMessage.value = errorMessage?.message
            }

            override fun onSuccess(
                payload: ArrayList<DranoToHistory>?,
                message: String?,
                code: Int?
            ) {
                loading.value = false
                // Only the first history entry is published, as a single-delivery event; a null
                // payload publishes null.
                this@DranoToPinViewModel.history.value = payload?.get(0)
            }
        })
        callback.reload()
    }
}
