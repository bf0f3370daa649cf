/*
 * Drives the transfer screen: it loads the card with its balance, keeps the typed amount as raw
 * digits and as a formatted string, checks that amount against the balance and a fixed threshold,
 * and checks the entered phone number with the transaction API. Rx results from both calls go to
 * onBraneliaResult and onCheckUserResult, which share one loading flag. Phone errors go out on a
 * SharedFlow, where null clears a shown error. savePhone must come before checkUser, and the card
 * must have loaded before validateNominal, or the balance counts as zero.
 */
package branelia.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import api.ServiceInfoApi
import api.TransactionApi
import app.catalog.AppProfilingManager
import app.model.Card
import app.network2.ErrorMessage2
import app.network3.Resource
import app.request.MobileNumberRequest
import app.util.formatNumber
import app.util2.SingleLiveEvent
import bank.Transfer
import com.telvilor.main.model.appprofiling.AppProfiling
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class TransferBraneliaViewModel(
    private val fetchBraneliaUseCase: ServiceInfoApi,
    private val confirmationPhoneNumberUseCase: TransactionApi
) : ViewModel() {

    private val _branelia = MutableLiveData<Card>()
    val branelia: LiveData<Card>
        get() = _branelia

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean>
        get() = _loading

    private val _errorBranelia = SingleLiveEvent<ErrorMessage2>()
    val errorBranelia: LiveData<ErrorMessage2>
        get() = _errorBranelia

    private val disposables = CompositeDisposable()

    /**
     * Created with no replay, so an error emitted while nothing collects is dropped.
     */
    private val _errorTranser = MutableSharedFlow<String?>()
    val errorTransfer: SharedFlow<String?>
        get() = _errorTranser

    private val _message = MutableLiveData<String>()
    val message: LiveData<String>
        get() = _message

    private val _nominalDigits = MutableLiveData<String?>()
    val nominalDigits: LiveData<String?>
        get() = _nominalDigits

    private val _nominalFormatted = MutableLiveData<String?>()
    val nominalFormatted: LiveData<String?>
        get() = _nominalFormatted

    /**
     * Read once, when the view model is created.
     */
    val appProfiling: AppProfiling? = AppProfilingManager.profiling22

    /**
     * Emits false when the profiling entry is missing.
     */
    val isShowingBranelia = liveData {
        emit(appProfiling?.isShown ?: false)
    }

    private val _phoneNumber = MutableLiveData<String>()
    val phoneNumber: LiveData<String>
        get() = _phoneNumber

    fun checkUser() {
        // With no saved number the empty string is used, so the empty-number error fires for a
        // missing or empty number.
        val phone = phoneNumber.value ?: ""

        if (phone.isEmpty())
            viewModelScope.launch {
                _errorTranser.emit("Nomor Handphone Tidak Boleh Kosong!")
            }
        else
            confirmationPhoneNumberUseCase.getTransactions(
                MobileNumberRequest(phone)
            ).subscribe(::onCheckUserResult).addTo(disposables)
    }

    private val _successTransfer = MutableLiveData<Transfer>()
    val successTransfer: LiveData<Transfer>
        get() = _successTransfer

    fun fetchBranelia() {
        // Resetting to null clears the previous card error before the new request.
        _errorBranelia.value = null

        fetchBraneliaUseCase.getServiceInfo().subscribe(::onBraneliaResult).addTo(disposables)
    }

    private val _isNominalWithinLimit = MutableLiveData<Boolean>()
    val isNominalWithinLimit: LiveData<Boolean>
        get() = _isNominalWithinLimit

    private val _isNominalOverLimit = MutableLiveData<Boolean>()
    val isNominalOverLimit: LiveData<Boolean>
        get() = _isNominalOverLimit

    fun validateNominal() {
        nominalDigits.value.let {
            // Empty or missing digits count as zero. Example: digits 15000 with balance 20000 give
            // within limit true and over limit true, since 15000 exceeds 9999.
            val nominal = if (it.isNullOrEmpty()) 0L else nominalDigits.value?.toLong() ?: 0L
            val balance = branelia.value?.balance ?: 0L

            _isNominalWithinLimit.value = nominal <= balance
            _isNominalOverLimit.value = nominal > 9999
        }
    }

    fun showMessage(messgae: String) {
        _message.value = messgae
    }

    fun formatNominal(nominal: String) {
        // Keeps only the digits, at most eight of them
        val formattedNominal =
            nominal.replace("""\D+""".toRegex(), "").take(8)
        _nominalDigits.value = formattedNominal
        when {
            // The eight-digit cap keeps toInt in range, at most 99999999; empty input skips
            // formatting. Example: input "Rp 1.500" stores the digits 1500.
            formattedNominal.isEmpty() -> _nominalFormatted.value = formattedNominal
            else -> _nominalFormatted.value = formatNumber(formattedNominal.toInt())
        }
    }

    fun savePhone(phone: String) {
        _phoneNumber.value = phone
        // Emitting null clears any phone error once a new number is saved.
        viewModelScope.launch {
            _errorTranser.emit(null)
        }
    }

    private fun onCheckUserResult(result: Resource<Transfer>) {
        // Both result handlers write this same loading flag, so overlapping card and phone
        // requests overwrite each other's loading state.
        _loading.value = result.isLoading
        if (result.isSuccess) {
            result.data?.let { transferUser ->
                _successTransfer.value = transferUser
                viewModelScope.launch {
                    _errorTranser.emit(null)
                }
            }

        } else if (result.isError) {
            Timber.d(result.errorMessage?.toString())
            // Only the message text goes to the flow; an error without a message emits nothing.
            result.errorMessage?.let {
                viewModelScope.launch {
                    _errorTranser.emit(it.message)
                }
            }
        }
    }

    private fun onBraneliaResult(result: Resource<Card>) {
        _loading.value = result.isLoading
        if (result.isSuccess) {
            result.data?.let {

                _branelia.value = it
            }
        } else if (result.isError) {
            // Sets null when the error result has no message.
            _errorBranelia.value = result.errorMessage
        }
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
