package common

import com.telvilor.main.loyalty.card.model.TorsaVel

/** A card was added: the event the card list adds it from (AddMyCardEvent). */
object NewCardEvent {
    fun create(card: TorsaVel): AddMyCardEvent = AddMyCardEvent.newInstance(card)
}
