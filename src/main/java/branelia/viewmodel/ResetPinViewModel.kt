/*
 * Drives a reset-PIN request. The view stores a phone number with setPhone, then sendOtp asks the
 * repository to send an OTP and maps each emitted Resource onto LiveData. Loading mirrors every
 * emission, a success with data posts the OtpResult, and an error with a message posts that
 * message.
 */
package branelia.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.branelia.data.BraneliaRepository
import app.model.OtpResult
import app.network2.ErrorMessage
import app.request.SendOtpResetPinRequest
import app.util2.SingleLiveEvent
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

class ResetPinViewModel (private val repository: BraneliaRepository) : ViewModel() {

    private val _phone = SingleLiveEvent<String>()
    private val _loading = MutableLiveData<Boolean>()
    private val _error = SingleLiveEvent<ErrorMessage>()
    private val _success = SingleLiveEvent<OtpResult>()

    val error: LiveData<ErrorMessage>
        get() = _error
    val phone : LiveData<String>
        get() = _phone
    val loading : LiveData<Boolean>
        get() = _loading
    val success : LiveData<OtpResult>
        get() = _success


    fun setPhone(phone:String){
        _phone.value = phone
    }

    /**
     * Reads the phone at call time, so setPhone must come first; a null phone is still passed into
     * the request.
     */
    fun sendOtp(){
        val phone = _phone.value
        repository.sendOtpResetPin(SendOtpResetPinRequest(phone))
            .subscribe {
                _loading.value = it.isLoading
                if (it.isSuccess){
                    it.data?.let {data->
                        _success.value = data
                    }
                }else if (it.isError){
                    Timber.d(it.errorMessage.toString())
                    it.errorMessage?.let { msg ->
                        _error.value = msg
                    }
                }
            }.addTo(CompositeDisposable()) // adds the subscription to a new disposable container
    }
}
