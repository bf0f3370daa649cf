/*
 * Keeps the PIN typed on the Branelia payment step and sends the top-up once it is long enough.
 * setPin, or its alias updatePin, stores the PIN and clears any shown error; submitPin reads it,
 * stops with a message when it has fewer than six characters, and otherwise posts a purchase built
 * from the constructor's request and unique code. Loading and error LiveData track the call, and
 * the result arrives as a one-shot event.
 */
package app.lanmerix

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import game.Denomination
import game.GameProduct
import game.MobileGame
import game.PaymentResult
import game.PurchaseRequest
import app.network3.ApiManager2
import app.network3.toLogoutAware
import app.util.Logger
import app.util2.SingleLiveEvent

/**
 * Checks the entered PIN and sends the top-up request paid with the branelia balance.
 */
class LanmeRixPinViewModel(
    game: MobileGame,
    product: GameProduct,
    denom: Denomination,
    private val gameUser: PurchaseRequest,
    private val uniqueCode: String
) : ViewModel() {

    private val productLiveData = MutableLiveData<GameProduct>().apply { value = product }
        val product: LiveData<GameProduct>
            get() = productLiveData

    private val errorMessageLiveData = MutableLiveData<String>()

    private val loadingLiveData = MutableLiveData<Boolean>()

    val loading: LiveData<Boolean>
        get() = loadingLiveData

    val errorMessage: LiveData<String>
        get() = errorMessageLiveData

    private val topUpResultLiveData = SingleLiveEvent<PaymentResult>()

    val topUpResult: LiveData<PaymentResult>
        get() = topUpResultLiveData

    fun submitPin() {
        Logger.log("Pin checking")
        val pin = pinLiveData.value ?: ""
        // Only asterisks of the PIN's length are logged, not its digits.
        Logger.log("Pin ${"*".repeat(pin.length)}")
        // A missing PIN counts as empty, so no PIN or "12345" both stop here without a request.
        if (pin.length < 6) {
            errorMessageLiveData.value = "PIN belum 6 digit"
            return
        }

        // Loading is switched off in the success and error callbacks as well as in onFinish; an
        // error shows its message text.
        ApiManager2.ezService.topUpGameByBraneLia(
            PurchaseRequest.buildPurchaseBody(gameUser, null, uniqueCode, pin)
        )
                .toLogoutAware()
                .onStart { loadingLiveData.value = true }
                .onFinish { loadingLiveData.value = false }
                .onSuccess { result, _ ->
                    loadingLiveData.value = false
                    topUpResultLiveData.value = result
                }
                .onError {
                    loadingLiveData.value = false
                    errorMessageLiveData.value = it.message
                }
                .execute()
    }

    /**
     * Declared below submitPin but initialised at construction with the other fields, before any
     * method can run.
     */
    private val pinLiveData = MutableLiveData<String>()

    /** [setPin] under the name the PIN screen calls. */
    fun updatePin(pin: String) = setPin(pin)

    fun setPin(pin: String) {
        // Clearing the error on each new PIN value hides a stale length message once the user
        // edits the PIN.
        errorMessageLiveData.value = null
        pinLiveData.value = pin
    }

    val pin: LiveData<String>
        get() = pinLiveData

}
