/*
 * Drives the PIN step of a PLN payment. inputPin stores the typed PIN and clears any error.
 * submitPin rejects short PINs, then builds a request from the product id, PIN, inquiry id and
 * unique code and sends it through the long order service. Loading state, the first returned
 * transaction or the error message are reported through LiveData.
 */
package pln.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.catalog.PpobManager
import app.network3.ApiClient
import app.network3.ResponseCallback
import app.lornetra.PpobTransaction
import com.telvilor.main.model.ErrorMessage
import com.telvilor.main.ppob.homeppob.model.Product
import pln.inquiry.PlnInquiryResult
import zaldero.PaymentType

class PinViewModel(
  private val product: Product,
  private val plnInquiry: PlnInquiryResult,
  payment: PaymentType,
  uniqueCOde: String
) : ViewModel() {
  private val uniqueCode: String
  private val loadingPin = MutableLiveData<Boolean>()
  private val pinError = MutableLiveData<String?>()
  private val pinResult = MutableLiveData<PpobTransaction?>()
  private val pin = MutableLiveData<String?>()
  
  init {
    // Kept exactly as passed in and sent unchanged with every submission.
    uniqueCode = uniqueCOde
  }
  
  fun getPinError(): LiveData<String?> {
    return pinError
  }
  
  fun getLoading(): LiveData<Boolean> {
    return loadingPin
  }
  
  fun getPinResult(): LiveData<PpobTransaction?> {
    return pinResult
  }
  
  fun getPin(): LiveData<String?> {
    return pin
  }
  
  fun submitPin() {
    val pin = getPin().value ?: ""
    // Only the length is checked: "12345" is rejected, "123456" goes through. A PIN that was never
    // entered becomes "" and fails this check.
    if (pin.length < 6) {
      pinError.value = "PIN belum 6 digit"
      return
    }
    val orderService = ApiClient.getLongOrderService()
    // The product id is converted with toInt, and the inquiry id links this payment to the earlier
    // PLN inquiry.
    val paymentRequest = product.id?.let {
      PpobManager.buildInquiryRequest(
        it.toInt(),
        pin,
        plnInquiry.inquiryId,
        null,
        uniqueCode
      )
    }
    val call = orderService.submitPayment(paymentRequest)
    // The listener must be attached before reload, which starts the request and triggers onStart.
    val callback = ResponseCallback(call)
    callback.setListener(object :
      ResponseCallback.ResultListener<ArrayList<PpobTransaction>> {
      override fun onStart() {
        loadingPin.value = true
      }
      
      override fun onSuccess(
        data: ArrayList<PpobTransaction>?, message: String?, code: Int?
      ) {
        loadingPin.value = false
        // Only the first transaction in the returned list is published.
        pinResult.value = data?.get(0)
      }
      
      override fun onError(error: ErrorMessage?) {
        loadingPin.value = false
        pinError.value = (error?.message)
      }
      
      override fun onCanceled() {
        loadingPin.value = false
      }
    })
    callback.reload()
  }
  
  fun inputPin(pin: String) {
    // Clears the error on each input, so a message from an earlier attempt disappears once the
    // user types.
    pinError.value = null
    this.pin.value = pin
  }
}
