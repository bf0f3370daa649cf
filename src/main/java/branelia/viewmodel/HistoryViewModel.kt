/*
 * Fetches the bank list from the account service and splits it into two lists by bank code.
 * loadHistory wraps the call in a ResponseCallback whose listener drives the loading flag and the
 * error message, then calls reload on it. A successful non-null result goes through splitByStatus
 * into primaryList and secondaryList.
 */
package branelia.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.telvilor.main.model.ErrorMessage
import app.util2.SingleLiveEvent
import app.network3.ApiClient
import app.network3.ResponseCallback
import app.payment.model2.BankInfo
import logging.Logger

class HistoryViewModel : ViewModel() {

    private val mutableLoading = SingleLiveEvent<Boolean>()
    val loading : LiveData<Boolean>
        get() = mutableLoading

    private val mutableErrorMessage = SingleLiveEvent<String>()
    val errorMessage : LiveData<String>
        get() = mutableErrorMessage

    private val mutablePrimaryList = MutableLiveData<List<BankInfo>>()
    val primaryList : LiveData<List<BankInfo>>
        get() = mutablePrimaryList

    private val mutableSecondaryList = MutableLiveData<List<BankInfo>>()
    val secondaryList : LiveData<List<BankInfo>>
        get() = mutableSecondaryList

    fun splitByStatus(array: ArrayList<BankInfo>) {
        // Entries whose bankCode equals the literal go to the primary list and all others to the
        // secondary list, so each entry lands in exactly one list; an empty input gives two empty
        // lists.
        mutablePrimaryList.value = array.toList().filter { it.bankCode == "014" }
        mutableSecondaryList.value = array.toList().filter { it.bankCode != "014" }
    }

    /**
     * Reassigned on every loadHistory call, since each call builds a new callback.
     */
    private lateinit var historyRequest : ResponseCallback<ArrayList<BankInfo>>

    fun loadHistory() {

        historyRequest =
            ResponseCallback(ApiClient.getAccountService().banks, object: ResponseCallback.ResultListener<ArrayList<BankInfo>> {
                // Success and error set loading back to false. A null result leaves both lists
                // unchanged.
                override fun onSuccess(result: ArrayList<BankInfo>?, message: String?, code: Int?) {
                    mutableLoading.value = false
                    result?.let {
                        splitByStatus(it)
                    }
                }
                // A cancellation changes no state.
                override fun onCanceled() {

                }

                override fun onError(error: ErrorMessage?) {
                    mutableLoading.value = false
                    // A null error posts a null message.
                    mutableErrorMessage.value = error?.message
                    Logger.log("error"+error?.message)
                }

                override fun onStart() {
                    mutableLoading.value = true
                }
            })
        historyRequest.reload()
    }

}
