/*
 * Validates a typed phone number and decides whether it needs OTP confirmation. A valid number
 * that differs from the profile's mobile fires otpTrigger, while the same number goes straight to
 * validPhone. confirmNewPhone publishes a number after confirmation, and validation failures go to
 * phoneError as one-shot messages.
 */
package app.welnelia

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.profile.repository.ProfileRepository
import app.util.isValidPhone
import app.util2.SingleLiveEvent

class PhoneInputViewModel(
  profileRepository: ProfileRepository) : ViewModel() {
  /**
   * Read once at construction. If the profile has no value yet this is "", so any valid number
   * will trigger OTP.
   */
  private val _savedPhone = profileRepository.observeProfile().value?.mobile ?: ""

  private val _phoneError = SingleLiveEvent<String>()
  private val _otpTrigger = SingleLiveEvent<Void>()
  private val _validPhone = SingleLiveEvent<String>()

  private fun isPhoneValid(phone: String): Boolean {
    // The first failing check sets its message and breaks out to return false. The empty check
    // runs before the format check, so an empty input gets only the first message.
    bg@ do {
      // Check if phone is empty
      if (phone.isEmpty()) {
        _phoneError.value = "Isi no hp"
        break@bg
      }
      //Check if the phone is valid
      if (!phone.isValidPhone()) {
        _phoneError.value = "Nomor tidak valid"
        break@bg
      }
      return true
    } while (false)
    return false
  }

  val phoneError: LiveData<String>
    get() = _phoneError

  val savedPhone : String
    get() = _savedPhone

  val otpTrigger : LiveData<Void>
    get() = _otpTrigger

  val validPhone : LiveData<String>
    get() = _validPhone

  fun submitPhone(phoneNumber: String) {
    if (!isPhoneValid(phoneNumber)) return
    if (phoneNumber != _savedPhone) {
      _otpTrigger.call()
    } else {
      // Phone is same
      _validPhone.value = phoneNumber
    }
  }

  fun confirmNewPhone(phoneNumber: String) {
    if (!isPhoneValid(phoneNumber)) return
    _validPhone.value = phoneNumber
  }

}
