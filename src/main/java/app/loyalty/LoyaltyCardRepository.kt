package app.loyalty

import androidx.lifecycle.LiveData
import com.telvilor.main.loyalty.card.model.TorsaVel

/**
 * Cards are exposed as LiveData, so callers observe changes instead of polling.
 */
interface LoyaltyCardRepository {
    fun getCards(): LiveData<MutableList<TorsaVel>>
    fun setCards(cards: MutableList<TorsaVel>)
    fun refresh()
}
