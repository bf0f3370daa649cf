/*
 * Holds the state for a PIN screen that first loads a pending redeem transaction and then verifies
 * it with a PIN. fetchProduct publishes loading, the title, the title visibility and the result.
 * It sends a 0301 error code to contentError and other errors to errorMessage. submitPin checks
 * the PIN locally before sending it. Both calls build their request from token, so token has to be
 * assigned before either call.
 */
package app.pin

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network3.ApiServices
import app.network3.toLogoutAware
import app.util2.SingleLiveEvent
import product.PendingRedeemTransaction

class PinViewModel : ViewModel() {

    var token: String? = null

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading
    private val _errorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> = _errorMessage
    private val _completed = MutableLiveData<Boolean>()
    val completed: LiveData<Boolean> = _completed
    private val _pinVisible = MutableLiveData<Boolean>()
    val pinVisible: LiveData<Boolean> = _pinVisible
    private val _title = MutableLiveData<String>()
    val title: LiveData<String> = _title

    private val _contentError = MutableLiveData<String>()
    val contentError: LiveData<String> = _contentError

    val results = MutableLiveData<PendingRedeemTransaction>()

    /**
     * One-off messages from submitPin use SingleLiveEvent, unlike the screen state fields above.
     */
    val validationError = SingleLiveEvent<String>()
    val failedMessage = SingleLiveEvent<String>()
    val successMessage = SingleLiveEvent<String>()

    fun fetchProduct() {
        ApiServices.paymentApiFactory
            .getPendingTransactionRedeem(PendingRedeemTransaction.buildRequest(token))
            .toLogoutAware()
            .onStart { _loading.value = true; _completed.value = false }
            .onComplete { _loading.value = false; _completed.value = true }
            .onSuccess { result, _ ->
                _loading.value = false
                // Whether the PIN field is shown follows the result's isTitleVisible flag.
                _pinVisible.value = result.isTitleVisible
                _title.value = result.title
                results.value = result
                _completed.value = true
            }
            .onError { errorMessage ->
                if (errorMessage.code.equals("0301", true)) {
                    _contentError.value = "Content Not Available"
                } else {
                    _errorMessage.value = errorMessage.message2
                }
                _completed.value = false
            }
            .execute()
    }

    /**
     * Only the length is checked. An empty PIN, or one under six characters such as 12345, stops
     * here with a message, while 123456 or anything longer is sent to the server.
     */
    fun submitPin(pin: String) {
        when {
            pin.isEmpty() -> validationError.value = "Masukkan Pin kartu Anda"
            pin.length < 6 -> validationError.value = "Pin kurang dari 6 digit"
            else ->
                ApiServices.settingsApi
                    .verifyRedeemPOSByPin(PendingRedeemTransaction.buildPinRequest(token, pin))
                    .toLogoutAware()
                    .onStart { _loading.value = true }
                    .onComplete { _loading.value = false }
                    .onSuccess { r, _ -> successMessage.value = r.message }
                    .onError { errorMessage ->
                        failedMessage.value = errorMessage.message2
                    }
                    .execute()
        }
    }
}
