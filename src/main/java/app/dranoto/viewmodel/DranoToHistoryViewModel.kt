/*
 * Supplies one history entry to a history screen, either fetched from DranoToHistoryRepository by
 * cart code or taken as passed in. loadHistory picks the source. Fetched results pass through
 * handleHistoryResult, which mirrors the loading flag and keeps the first entry. Subscriptions
 * live in a CompositeDisposable that onCleared disposes.
 */
package app.dranoto.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dranoto.history.DranoToHistoryRepository
import app.network3.Resource
import app.util2.SingleLiveEvent
import com.telvilor.main.dranoto.model.DranoToHistory
import com.telvilor.main.dranoto.model.request.DranoToHistoryRequest
import com.google.gson.Gson
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

class DranoToHistoryViewModel(
    private val dranoToCartCode: String?,
    private val dranoToHistory: DranoToHistory?,
    private val dranoToRepository: DranoToHistoryRepository,
    loading: Boolean
) :
    ViewModel() {

    /**
     * Carries the constructor's loading flag as a one-time event, separate from isLoading, which
     * follows the fetch.
     */
    private val loadingLiveData = SingleLiveEvent<Boolean>().apply {
        value = loading
    }
    val initialLoading: LiveData<Boolean>
        get() = loadingLiveData

    private val _error = SingleLiveEvent<String?>()
    private val _loading = SingleLiveEvent<Boolean>()
    val isLoading: LiveData<Boolean>
        get() = _loading
    private val _data = MutableLiveData<DranoToHistory>()
    val data: LiveData<DranoToHistory>
        get() = _data
    private val disposables = CompositeDisposable()

    /**
     * Disposing here ends any fetch still running, so no result reaches a cleared ViewModel.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    init {
        MutableLiveData<Any>()
    }

    /**
     * Loading follows the resource's own flag on every emission. On success only the first entry
     * is kept, and an empty or null list leaves data unchanged. On error, a message is stored only
     * when the resource carries one.
     */
    private fun handleHistoryResult(p: Resource<ArrayList<DranoToHistory>>) {
        _loading.value = p.isLoading
        when {
            p.isSuccess -> {
                Timber.d("sukses")
                val data = p.data
                if (data != null && data.isNotEmpty()) {
                    _data.value = data[0]
                }
            }
            p.isError -> {
                Timber.d("error")
                Timber.d(p.errorMessage.toString())
                val errorMessage = p.errorMessage
                if (errorMessage != null) {
                    _error.value = errorMessage.message
                }
            }
        }
    }

    fun loadHistory() {
        Timber.d("dranoToHistory" + Gson().toJson(dranoToHistory))
        // A cart code takes precedence over the passed entry. Each call adds a new subscription,
        // which lasts until onCleared.
        if (dranoToCartCode != null) {
            Timber.d("code")
            dranoToRepository.fetchHistory(DranoToHistoryRequest(dranoToCartCode))
                .subscribe { t: Resource<ArrayList<DranoToHistory>> ->
                    handleHistoryResult(
                        t
                    )
                }
                .addTo(disposables)
        } else {
            Timber.d("dranoToHistory" + Gson().toJson(dranoToHistory))
            // Without a code the given entry is published directly, even when null, and no loading
            // state is set.
            _data.value = dranoToHistory
            Timber.d(Gson().toJson(_data.value))
        }
    }
}
