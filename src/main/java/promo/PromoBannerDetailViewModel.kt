/*
 * Loads the detail of one promo banner for a fixed id and exposes it to the UI as loading, data
 * and error LiveData, while inheriting the cart behaviour of CartViewModel. loadPromoBannerDetail
 * subscribes to the repository stream. Each emitted Resource then goes through
 * onPromoBannerDetailResult, which splits it into the three holders. All subscriptions sit in one
 * CompositeDisposable, which is cleared together with the ViewModel.
 */
package promo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.cart.viewmodel.CartViewModel
import app.cart3.CartRepository
import app.network2.ErrorMessage
import app.network3.Resource
import app.promo.request.PromoBannerDetailRequest
import app.rx.extensions.addTo
import io.reactivex.disposables.CompositeDisposable
import app.util2.SingleLiveEvent
import model2.BannerDetail
import promo2.PromoRepository

class PromoBannerDetailViewModel(
        private val id: Int,
        private val promoRepository: PromoRepository,
        cartRepository: CartRepository
) : CartViewModel(cartRepository) {

    private val disposables = CompositeDisposable()

    private val loading = MutableLiveData<Boolean>()
    private val promoBannerDetail = MutableLiveData<BannerDetail>()
    private val error = SingleLiveEvent<ErrorMessage>()

    /**
     * Loading is updated on every emission. A success with null data, or an error with a null
     * message, leaves the previous value in place.
     */
    private fun onPromoBannerDetailResult(result: Resource<BannerDetail>) {
        loading.value = result.isLoading

        if (result.isSuccess) {
            result.data?.let {
                promoBannerDetail.value = it
            }
        } else if (result.isError) {
            result.errorMessage?.let {
                error.value = it
            }
        }
    }

    fun loadPromoBannerDetail() {
        promoRepository
                .getPromoBannerDetail(PromoBannerDetailRequest(id))
                .subscribe { result -> onPromoBannerDetailResult(result) }
                .addTo(disposables)
    }

    fun getError(): LiveData<ErrorMessage> {
        return error
    }

    fun getLoading(): LiveData<Boolean> {
        return loading
    }

    fun getPromoBannerDetail(): LiveData<BannerDetail> {
        return promoBannerDetail
    }

    override fun onCleared() {
        disposables.clear()
        super.onCleared()
    }
}
