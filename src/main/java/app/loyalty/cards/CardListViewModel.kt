/*
 * Turns card requests into a chain of LiveData: each request posted to cardRequests is
 * switch-mapped to the repository's resource, and that resource is switch-mapped to ezCards, which
 * holds the latest list. Observers of cards see ezCards. removeCard edits ezCards locally, so a
 * removal stays visible only until the next loading or successful response brings data.
 */
package app.loyalty.cards

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import app.network3.Resource
import app.util2.SingleLiveEvent
import card.GetCardRequest
import com.telvilor.main.loyalty.card.model.TorsaVel
import torsavel.repository.TorsaVelRepository

class CardListViewModel(private val repository: TorsaVelRepository) : ViewModel() {

    private var cardRequests = SingleLiveEvent<GetCardRequest>()

    val cardsResource: LiveData<Resource<List<TorsaVel>>> = cardRequests.switchMap { fetchCards(it) }
    private var ezCards = MutableLiveData<List<TorsaVel>>()

    val cards: LiveData<List<TorsaVel>> = cardsResource.switchMap { unwrapCards(it) }

    private fun fetchCards(request: GetCardRequest): LiveData<Resource<List<TorsaVel>>> {
        return repository.getCards(request)
    }

    private fun unwrapCards(resource: Resource<List<TorsaVel>>): LiveData<List<TorsaVel>> {
        // Error resources, and loading or success resources with null data, leave the previous
        // list in place while the same ezCards instance is still returned.
        if (resource.isSuccess || resource.isLoading) {
            resource.data?.let {
                ezCards.value = it
            }
        }
        return ezCards
    }

    fun removeCard(cardNumber: String) {
        ezCards.value = ezCards.value?.filter { it.cardNumber != cardNumber }
    }

    /**
     * The defaults, an empty card number and a null merchantNou, form the request for an
     * unfiltered fetch.
     */
    fun requestCards(cardNumber: String = "", merchantNou: Long? = null) {
        cardRequests.value = GetCardRequest(cardNumber, merchantNou)
    }
}
