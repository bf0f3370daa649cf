/*
 * Holds a shared, observable list of loyalty cards with replace, refresh and clear operations.
 */
package app.loyalty

import androidx.lifecycle.LiveData
import com.telvilor.main.loyalty.card.model.TorsaVel

interface LoyaltyCardRepository {
    val cards: LiveData<List<TorsaVel>>
    fun setCards(cards: List<TorsaVel>)
    fun refresh()
    fun clearAll()
}
