/*
 * Loads the top-up history from the repository and splits each Resource into separate loading,
 * error and payments streams. fetchPayments subscribes and stores every emission in resource. Each
 * exposed LiveData is a switchMap over resource, so the matching map function turns each Resource
 * into a new LiveData that is either filled or left empty.
 */
package app.welnelia

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.disposables.CompositeDisposable
import livedata.Transformations
import androidx.lifecycle.ViewModel
import app.branelia.BraneliaRepository
import app.network2.ErrorMessage
import app.network3.Resource
import app.rx.extensions.addTo
import app.util2.SingleLiveEvent
import payment.bank.TopupPayment

class TopupPaymentViewModel constructor(
    private val braneliaRepository: BraneliaRepository
) : ViewModel() {

    private val resource: MutableLiveData<Resource<ArrayList<TopupPayment>>> = MutableLiveData()
    private val disposables = CompositeDisposable()

    /**
     * The three streams are declared here rather than in fetchPayments, so they already exist
     * before any Resource has been stored.
     */
    val loading: LiveData<Boolean> = Transformations.switchMap(resource, this::mapLoading)
    val error: LiveData<ErrorMessage> = Transformations.switchMap(resource, this::mapError)
    val payments: LiveData<ArrayList<TopupPayment>> = Transformations.switchMap(resource, this::mapPayments)

    /**
     * For a non-error Resource the returned event stays empty, so error observers get nothing.
     * mapPayments does the same for any Resource that is not a success.
     */
    private fun mapError(resource: Resource<ArrayList<TopupPayment>>) = SingleLiveEvent<ErrorMessage>()
        .also { result ->
            if (resource.isError) {
                result.value = resource.errorMessage
            }
        }

    private fun mapLoading(resource: Resource<ArrayList<TopupPayment>>) = MutableLiveData<Boolean>()
        .also { result ->
            result.value = resource.isLoading
        }

    private fun mapPayments(resource: Resource<ArrayList<TopupPayment>>) = MutableLiveData<ArrayList<TopupPayment>>()
        .also { result ->
            if (resource.isSuccess) {
                result.value = resource.data
            }
        }

    /**
     * This is the only writer of resource; each value from fetchPayments replaces the previous
     * one.
     */
    private fun updateResource(value: Resource<ArrayList<TopupPayment>>) {
        this.resource.value = value
    }

    fun fetchPayments() {
        braneliaRepository.fetchTopupHistory()
            .subscribe(this::updateResource)
            .addTo(disposables)
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
