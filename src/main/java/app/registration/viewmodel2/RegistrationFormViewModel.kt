/*
 * Checks a birth date and a phone number, stores both, and then sends an OTP request for the phone
 * number through the switchMap on otpData. Screens watch otpRequest, also exposed as otpResult and
 * getLoadingResult, for the send state. Failed checks post to the two SingleLiveEvent fields.
 */
package app.registration.viewmodel2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import livedata.Transformations
import androidx.lifecycle.ViewModel
import app.network3.Resource
import app.registration.repository.RegistrationRepository
import app.util2.SingleLiveEvent
import com.telvilor.main.model.Otp
import com.telvilor.main.registration.model.OtpRequest

class RegistrationFormViewModel(val tokenId: String, registrationRepository: RegistrationRepository) : ViewModel() {

    val phoneError = SingleLiveEvent<String>()
    val birthDateError = SingleLiveEvent<String>()

    private var otpData = MutableLiveData<OtpRequest>()
    val otpRequest: LiveData<Resource<Otp>> = Transformations.switchMap(otpData) {
        registrationRepository.sendOtp(it)
    }

    var birthDate = ""
        private set
    var phoneNumber = ""
        private set

    /** The states under the names the Google and Facebook registration screens observe. */
    val otpResult: LiveData<Resource<Otp>> get() = otpRequest

    fun getPhoneNumberError(): LiveData<String> = phoneError

    fun getBirthError(): LiveData<String> = birthDateError

    fun getLoadingResult(): LiveData<Resource<Otp>> = otpRequest

    fun requestOtp(birthDate: String, phoneNumber: String) = submitBirthDateAndPhone(birthDate, phoneNumber)

    fun submitBirthDateAndPhone(birthDate: String, phoneNumber: String) {
        // The birth date is checked first, so when both are empty only birthDateError fires and no
        // request is sent.
        if (birthDate.isEmpty()) {
            birthDateError.value = "Tidak boleh kosong"
            return
        }
        if (phoneNumber.isEmpty()) {
            phoneError.value = "Tidak boleh kosong"
            return
        }

        // Stored only after both checks pass, so these fields keep the last accepted values.
        this.birthDate = birthDate
        this.phoneNumber = phoneNumber

        otpData.value = OtpRequest(phoneNumber)

    }
}
