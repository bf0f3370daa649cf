/*
 * Drives a screen that confirms a pending transaction with a PIN. The calls must come in order:
 * loadArguments sets pendingTransId from the bundle, loadPendingTransaction fetches the
 * transaction into pendingTransaction, and redeemPin then builds its request from that stored
 * transaction, the PIN and any location given through setLocation. Each request toggles its own
 * loading LiveData. Errors are split by source: argument problems go to pinError, a short PIN goes
 * to pinAlert, a failed fetch goes to pendingError as a full ErrorMessage2, and a failed redeem
 * goes to redeemError as text only.
 */
package app.viewmodel

import android.location.Location
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network2.ErrorMessage2
import app.network3.ApiManager2
import app.network3.toLogoutAware
import com.telvilor.main.model.PendingTransaction
import com.telvilor.main.model.SuccessMessage

class PendingTransactionViewModel : ViewModel() {

    /**
     * Set only by loadArguments; if the bundle lacks the key it stays null, and
     * loadPendingTransaction still sends a request built from null.
     */
    private var pendingTransId: String? = null
    /**
     * Null until setLocation is called, and passed to createRequestRedeem as it is.
     */
    private var mLocation: Location? = null

    // errors
    private val _pinError = MutableLiveData<String>()
    /**
     * Only loadArguments writes this, for a missing bundle or a missing id, not for a wrong PIN.
     */
    val pinError: LiveData<String>
        get() = _pinError

    // loadings
    private val _pendingLoading = MutableLiveData<Boolean>()
    private val _redeemLoading = MutableLiveData<Boolean>()
    val redeemLoading: LiveData<Boolean>
        get() = _redeemLoading

    // data
    // The screen's data binding observes it as MutableLiveData.
    private val _pendingTransaction = MutableLiveData<PendingTransaction>()
    val pendingTransaction: MutableLiveData<PendingTransaction>
        get() = _pendingTransaction
    private val _pinAlert = MutableLiveData<String>()
    val pinAlert: LiveData<String>
        get() = _pinAlert
    val pendingLoading: LiveData<Boolean>
        get() = _pendingLoading
    val redeemError: LiveData<String>
        get() = _redeemError
    private val _redeemError = MutableLiveData<String>()
    private val _pendingError = MutableLiveData<ErrorMessage2>()
    private val _redeemSuccess = MutableLiveData<SuccessMessage>()
    val pendingError: LiveData<ErrorMessage2>
        get() = _pendingError
    val redeemSuccess: LiveData<SuccessMessage>
        get() = _redeemSuccess

    fun redeemPin(pin: String) {
        // Only PINs of six or more characters are sent: "12345" sets pinAlert and makes no
        // request, while "123456" goes to the server.
        if (pin.isNotEmpty() && pin.length >= 6) {
            // pendingTransaction.value is read at call time, so a redeem made before the
            // transaction has loaded passes null.
            ApiManager2.ezServiceLongTimeOut.verifyRedeemPosByPin(
                PendingTransaction.createRequestRedeem(
                    pendingTransaction.value,
                    pin,
                    mLocation
                )
            ).toLogoutAware()
                .onStart {
                    _redeemLoading.value = true
                }.onFinish {
                    _redeemLoading.value = false
                }.onSuccess { message, _ ->
                    _redeemLoading.value = false
                    _redeemSuccess.value = message
                }.onError {
                    _redeemLoading.value = false
                    _redeemError.value = it.message
                }.execute()
        } else {
            // A fixed alert text; nothing is sent to the server.
            _pinAlert.value = "Pin kurang dari 6 digit"
        }
    }

    fun loadPendingTransaction() {
        ApiManager2.ezService
            .getPendingPinTransaction(PendingTransaction.createRequest(pendingTransId))
            .toLogoutAware()
            .onStart {
                _pendingLoading.value = true
            }.onFinish {
                _pendingLoading.value = false
            }.onSuccess { transaction, _ ->
                _pendingLoading.value = false
                _pendingTransaction.value = transaction
            }.onError {
                _pendingLoading.value = false
                _pendingError.value = it
            }.execute()
    }

    /**
     * A null bundle leaves pendingTransId unchanged and reports an error; a bundle without the key
     * sets pendingTransId to null and reports a different error.
     */
    fun loadArguments(arguments: Bundle?) {
        if (arguments == null) {
            _pinError.value = "Bundle NULL"
            return
        }
        pendingTransId = arguments.getString("verificationpinv2activity.id")
        if (pendingTransId == null) {
            _pinError.value = "Data NULL"
        }
    }

    fun setLocation(location: Location?) {
        this.mLocation = location
    }
}
