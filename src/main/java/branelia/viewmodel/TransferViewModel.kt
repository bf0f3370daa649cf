/*
 * Shows a transfer summary and sends it once the user enters a PIN. init pushes the constructor
 * values into LiveData and computes the total. setPin stores the PIN, and submitTransfer checks
 * its length and then calls StatusApi.getStatus. handleTransferResult maps each Resource emission
 * to loading, a TransferTransaction or an error message. PIN-length errors and server errors share
 * errorPin, so one observer shows both.
 */
package branelia.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.StatusApi
import app.model.TransferTransaction
import app.network3.Resource
import app.request.TransferRequest
import app.rx.extensions.addTo
import app.util2.SingleLiveEvent
import logging.Logger
import io.reactivex.disposables.CompositeDisposable

class TransferViewModel(

    private val nameReceiver: String,
    private val phoneNumber: String,
    private val transferMessage: String?,
    private val nominal: String,
    private val fee: Int,
    private val transferBraneliaUseCase: StatusApi
) : ViewModel() {

    private val receiverNameState = SingleLiveEvent<String>()
    private val phoneNumberState = SingleLiveEvent<String>()
    private val transferMessageState = SingleLiveEvent<String>()
    private val nominalState = SingleLiveEvent<String>()
    private val feeState = SingleLiveEvent<Int>()
    private val totalState = SingleLiveEvent<Int>()
    private val loading = MutableLiveData<Boolean>()
    private val errorPin = MutableLiveData<String>()
    private val transferResult = MutableLiveData<TransferTransaction>()
    private val disposables = CompositeDisposable()

    fun getErrorPin(): LiveData<String> = errorPin

    fun getFee(): LiveData<Int> = feeState

    fun getLoading(): LiveData<Boolean> = loading

    fun getTransferMessageState(): LiveData<String> = transferMessageState

    fun getReceiverNameState(): LiveData<String> = receiverNameState

    fun getNominalState(): LiveData<String> = nominalState

    fun getPhoneNumberState(): LiveData<String> = phoneNumberState

    fun getTransferResult(): LiveData<TransferTransaction> = transferResult

    fun getTotalState(): LiveData<Int> = totalState

    private val pin = MutableLiveData<String>()

    /**
     * errorPin is cleared first, so a stale error disappears as soon as the user edits the PIN.
     */
    fun setPin(pin: String) {

        errorPin.value = null
        this.pin.value = pin
    }

    init {

        receiverNameState.value = nameReceiver
        phoneNumberState.value = phoneNumber
        transferMessageState.value = transferMessage
        nominalState.value = nominal
        feeState.value = fee
        // nominal must parse as an Int: "50000" with a fee of 2500 gives 52500. A non-numeric or
        // out-of-range string throws NumberFormatException while the ViewModel is being created.
        totalState.value = nominal.toInt() + fee
    }


    fun submitTransfer() {

        val pinValue = pin.value ?: ""
        // The amount sent is the total including the fee, for example "52500", not the nominal
        // alone.
        val amount = totalState.value.toString()

        // A PIN that was never set counts as empty and fails here. Only the length is checked, not
        // the characters.
        if (pinValue.length < 6) {

            errorPin.value = "PIN belum 6 digit"

        } else {

            // The request uses the constructor's phoneNumber and transferMessage. A null message
            // is sent as an empty string.
            transferBraneliaUseCase.getStatus(
                TransferRequest(
                    pin = pinValue,
                    mobileNumber = phoneNumber,
                    amount = amount,
                    trfMessagetp = transferMessage ?: ""
                )
            ).subscribe { response ->
                handleTransferResult(response)
            }.addTo(disposables)
        }
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

    /**
     * loading follows isLoading on every emission. A success publishes data, and an error logs the
     * error and publishes its message into errorPin. An error without a message only updates
     * loading.
     */
    private fun handleTransferResult(result: Resource<TransferTransaction>) {
        loading.value = result.isLoading

        when {
            result.isSuccess -> {

                val data = result.data
                transferResult.value = data
            }

            result.isError -> {

                Logger.debug(result.errorMessage.toString())

                val errorMessage = result.errorMessage

                if (errorMessage != null) {
                    errorPin.value = errorMessage.message
                }
            }
        }
    }
}
