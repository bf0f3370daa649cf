/*
 * Shows a PPOB transaction receipt, using either the transaction passed in or one fetched by id
 * from the history service, and can resend a PLN token receipt for the transaction shown. A
 * non-empty transId triggers the fetch; otherwise initialTransaction, which may be null, is
 * published directly. resendFlag privately tracks whether a resend is in progress. Both operations
 * report plain-text failures through the same errorMessage.
 */
package app.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network2.ErrorMessage2
import app.network3.ApiManager2
import app.network3.toLogoutAware
import app.lornetra.PpobTransaction
import app.util2.SingleLiveEvent
import com.telvilor.main.model.History
import com.telvilor.main.model.SuccessMessage

class TransactionReceiptViewModel(
    private val transId: String?,
    private val initialTransaction: PpobTransaction?,
    initialReceiptEnabled: Boolean
) : ViewModel() {

    /**
     * The event is seeded with the constructor value as soon as the ViewModel is created.
     */
    private val _receiptEnabled = SingleLiveEvent<Boolean>().also { it.value = initialReceiptEnabled }
    private val _transaction    = MutableLiveData<PpobTransaction>()
    private val _loading        = MutableLiveData<Boolean>()
    private val errorMessage    = MutableLiveData<String>()
    private val loadError       = MutableLiveData<ErrorMessage2>()
    private val resendFlag      = MutableLiveData<Boolean>()
    private val _resendResult   = MutableLiveData<SuccessMessage>()

    val receiptEnabled: LiveData<Boolean>           = _receiptEnabled
    val transaction:    LiveData<PpobTransaction>       = _transaction
    val loading:        LiveData<Boolean>           = _loading
    val resendResult:   LiveData<SuccessMessage>   = _resendResult
    val error:          LiveData<String>           = errorMessage
    val loadFailure:    LiveData<ErrorMessage2>    = loadError

    fun loadTransaction() {
        val id = transId
        // Null and "" both use the initial transaction, with no network call and no loading state.
        if (id.isNullOrEmpty()) {
            _transaction.value = initialTransaction
        } else {
            ApiManager2.ppobService.getTransactionsHistory(PpobTransaction.RequestFactory.createPaymentTranParams(id))
                .toLogoutAware()
                .onStart  { _loading.value = true }
                .onSuccess { list, _ ->
                    resendFlag.value = false
                    // Only the first entry is used. A null or empty list publishes a not-found
                    // text instead of a transaction.
                    if (list.isNullOrEmpty()) errorMessage.value = "Transaksi tidak ditemukan"
                    else _transaction.value = list[0]
                }
                .onError  { loadError.value = it }
                .onFinally { _loading.value = false }
                .execute()
        }
    }

    fun resendReceipt() {
        // Without a loaded transaction, or when its id is null, an empty id is still sent to the
        // resend endpoint.
        val id = _transaction.value?.getTransactionId() ?: ""
        ApiManager2.ppobService.resendReceiptTokenPLN(History.createRequest(id))
            .toLogoutAware()
            .onStart  { resendFlag.value = true }
            .onSuccess { msg, _ -> _resendResult.value = msg; resendFlag.value = false }
            .onError  { errorMessage.value = it.message2 }
            .onFinally { resendFlag.value = false }
            .execute()
    }
}
