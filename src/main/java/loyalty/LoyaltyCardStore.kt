/*
 * Saves the loyalty card list to LocalStorage under one fixed key.
 */
package loyalty

import com.telvilor.main.loyalty.card.model.TorsaVel
import storage.LocalStorage

object LoyaltyCardStore {
    private val CARD_KEY = "LoyaltyManager.card"

    fun saveCards(value: ArrayList<TorsaVel>) {
        LocalStorage.put(CARD_KEY, value)
    }
}
