/*
 * Handles paying with the wallet balance: it checks the PIN, stores it on the shared payment
 * request and sends that request. It then turns the single stream of payment resources into
 * loading, success and error LiveData. Every payment result is written to _resource, and the three
 * public values are derived from it with switchMap, each building a fresh LiveData per result.
 * Errors with a known flag are routed to one of four dedicated streams. Separately, the screen can
 * load the shipping timeframes for the chosen expedition on the request's date and address.
 */
package app.welnelia

import address.GetShippingRequest
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import livedata.Transformations
import androidx.lifecycle.ViewModel
import errors.ErrorMessage
import branelia.EzeetunaiRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import model.SuccessPaymentByEzeetunai
import app.network3.Resource
import app.model2.SelectableOption
import app.payment2.BraneliaPaymentRequest
import app.repository.ShippingRepository
import app.util2.SingleLiveEvent

class PaymentByBraneliaViewModel(val selectedDate: Long, val braneliaPaymentRequest: BraneliaPaymentRequest, private val braneliaRepository: EzeetunaiRepository, private val shippingRepository: ShippingRepository) : ViewModel() {


    private val disposables = CompositeDisposable()

    /**
     * Holds the latest payment resource and is the only input to loading, errorEvent and
     * successPayment.
     */
    private val _resource = MutableLiveData<Resource<SuccessPaymentByEzeetunai>>()

    private val _errorBraneliaStock = MutableLiveData<ErrorMessage?>()
    val errorStockChanged: LiveData<ErrorMessage?>
        get() = _errorBraneliaStock
    private val _errorCashbackBranelia = MutableLiveData<ErrorMessage?>()
    val errorCashback: LiveData<ErrorMessage?>
        get() = _errorCashbackBranelia
    private val _errorTimeFrameBranelia = MutableLiveData<ErrorMessage?>()
    val errorTimeFrame: LiveData<ErrorMessage?>
        get() = _errorTimeFrameBranelia
    private val _errorTimeFrameQuotaBranelia = MutableLiveData<ErrorMessage?>()
    val errorTimeFrameQuota: LiveData<ErrorMessage?>
        get() = _errorTimeFrameQuotaBranelia

    val loading: LiveData<Boolean> = Transformations.switchMap(_resource) {
	    MutableLiveData<Boolean>().apply {
		    value = it.isLoading
	    }
    }

    // Known payment errors go to their own streams; any other error is emitted here.
    val errorEvent: LiveData<ErrorMessage?> = Transformations.switchMap(_resource) {
	    SingleLiveEvent<ErrorMessage?>().apply {
	    if(it.isError) {
		    val errorMessage = it.errorMessage
		    // The checks run in order, so a message flagged as both stock changed and cashback run
		    // out reaches only the stock stream.
		    if(errorMessage?.isStockChanged == true) _errorBraneliaStock.value = errorMessage
		    else if(errorMessage?.isCashbackRunsOut == true) _errorCashbackBranelia.value = errorMessage
		    else if(errorMessage?.isTimeFrameRunsOut == true) _errorTimeFrameBranelia.value = errorMessage
		    else if(errorMessage?.isTimeFrameQuotaRunsOut == true) _errorTimeFrameQuotaBranelia.value = errorMessage
		    else value = errorMessage
	    }
    }}

    val successPayment: LiveData<SuccessPaymentByEzeetunai?> = Transformations.switchMap(_resource) {
	    MutableLiveData<SuccessPaymentByEzeetunai?>().apply {
		    // For a result that is not a success, the new LiveData is left without a value.
		    if(it.isSuccess) value = it.data
	    }
    }


    private val _pinError: SingleLiveEvent<String> = SingleLiveEvent()
    val pinError: LiveData<String>
        get() = _pinError

    private val _timeframes: MutableLiveData<ArrayList<SelectableOption>> = MutableLiveData()
    val timeframes: LiveData<ArrayList<SelectableOption>>
        get() = _timeframes


    fun resetPaymentRequest() {
        braneliaPaymentRequest.isCashback = false
    }

    fun loadShippingTimeframes() {
        shippingRepository.getShipping(GetShippingRequest(
                braneliaPaymentRequest.date,
                braneliaPaymentRequest.addressId))
                .subscribe {
	                if(it.isSuccess) {
	                	// The first shipping option whose expeditionId equals the request's
	                	// shippingId supplies the list. If none matches or data is null,
	                	// timeframes is set to null, and results that are not successful leave it
	                	// unchanged.
	                	val timeframe = it.data?.find {
		                	it.expeditionId == braneliaPaymentRequest.shippingId
		                }?.timeframes
		                
                		_timeframes.value = timeframe
	                }
	            }
                .addTo(disposables)
    }

    fun payWithPin(pin: String) {
        if (pin.length < 6) {
            _pinError.value = "Pin belum 6 digit"
            return
        }

        // The PIN is written into the request object itself, so it stays on that object for any
        // later use.
        braneliaPaymentRequest.pin = pin

        braneliaRepository.payBranelia(braneliaPaymentRequest)
                .subscribe { _resource.value = it }
                .addTo(disposables)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }

}
