/*
 * Fetches the list of promo banners and splits each Resource from the repository into loading,
 * banner-list and error LiveData for the UI. Nothing is fetched until loadPromoBanners is called.
 * Every call adds another subscription to the shared CompositeDisposable, which onCleared clears.
 */
package promo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network2.ErrorMessage
import app.network3.Resource
import app.rx.extensions.addTo
import io.reactivex.disposables.CompositeDisposable
import app.util2.SingleLiveEvent
import model2.Banner
import promo2.PromoRepository

class PromoBannersViewModel(private val promoRepository: PromoRepository) : ViewModel() {

    private val disposables = CompositeDisposable()

    private val loading: MutableLiveData<Boolean> = MutableLiveData()
    private val promoBanners: MutableLiveData<ArrayList<Banner>> = MutableLiveData()
    private val error = SingleLiveEvent<ErrorMessage>()

    /**
     * This method uses setValue, so emissions must arrive on the main thread. A null list on
     * success is ignored, so the banners already shown stay in place.
     */
    private fun onPromoBannersResult(result: Resource<ArrayList<Banner>>) {
        loading.value = result.isLoading
        if (result.isSuccess) {
            val banners = result.data
            if (banners != null) {
                promoBanners.value = banners
            }
        } else if (result.isError) {
           result.errorMessage?.let {
               error.value = it
           }
        }
    }

    fun loadPromoBanners() {
        promoRepository
                .getPromos()
                .subscribe { result -> onPromoBannersResult(result) }
                .addTo(disposables)
    }

    fun getError(): LiveData<ErrorMessage> {
        return error
    }

    fun getLoading(): LiveData<Boolean> {
        return loading
    }

    fun getPromoBanners(): LiveData<ArrayList<Banner>> {
        return promoBanners
    }

    override fun onCleared() {
        // Clearing stops repository callbacks from writing to LiveData after the ViewModel is
        // gone.
        disposables.clear()
        super.onCleared()
    }
}
