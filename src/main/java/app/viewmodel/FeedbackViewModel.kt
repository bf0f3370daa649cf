/*
 * Checks a feedback message and then does one of two things, chosen by a mode read from the launch
 * bundle: it asks the API for a customer-service phone, or it hands the message back to the view
 * as a draft. readBundle has to run before sendFeedback, because feedbackMode starts at 0 and 0
 * takes the draft path. The view observes the LiveData for the loading state, validation texts,
 * the fetched phone and any server error.
 */
package app.viewmodel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network2.ErrorMessage2
import app.network3.ApiManager2
import app.network3.toLogoutAware
import com.telvilor.main.model.CsPhone

class FeedbackViewModel : ViewModel() {

    private val _result = MutableLiveData<ErrorMessage2>()
    private val _loading = MutableLiveData(false)
    private val _errorMessage = MutableLiveData<String>()
    private val _lengthError = MutableLiveData<String>()
    private val _phone = MutableLiveData<CsPhone>()
    private val _sendEnabled = MutableLiveData(false)
    val result: LiveData<ErrorMessage2>   = _result
    val loading: LiveData<Boolean>         = _loading
    val errorMessage: LiveData<String>     = _errorMessage
    val lengthError: LiveData<String>      = _lengthError
    val phone: LiveData<CsPhone>           = _phone
    val sendEnabled: LiveData<Boolean>     = _sendEnabled

    private val _draft = MutableLiveData<String>()
    val draft: LiveData<String> = _draft

    private var feedbackMode = 0  // 1 = fetch the CS phone, otherwise pass the message on

    fun readBundle(bundle: Bundle) {
        // The default is 1, so a bundle without this key acts as phone-fetch mode. Only mode 1
        // turns sending on; any other mode leaves sendEnabled at its initial false.
        feedbackMode = bundle.getInt("SendFeedBackActivity.sendfeedback", 1)
        if (feedbackMode == 1) _sendEnabled.value = true
    }

    fun sendFeedback(message: String?) {
        // Both null and "" stop here, ahead of the mode check, so neither path ever sees an empty
        // message.
        if (message.isNullOrEmpty()) {
            _errorMessage.value = "Pesan tidak boleh kosong"
            return
        }
        if (feedbackMode == 1) {
            // The length limit only applies in mode 1. A 145-character message passes and a
            // 146-character one stops here.
            if (message.length > 145) {
                _lengthError.value = "Pesan lebih dari batas maksimal"
                return
            }
            // Loading is set true on start and cleared in onFinally. A success publishes the
            // phone, and an error publishes the whole ErrorMessage2 to result.
            ApiManager2.ezService.csPhone
                .toLogoutAware()
                .onStart { _loading.value = true }
                .onSuccess { ph, _ -> _phone.value = ph }
                .onError { err -> _result.value = err }
                .onFinally { _loading.value = false }
                .execute()
        } else {
            // Pass the message on to the view
            _draft.value = message
        }
    }
}
