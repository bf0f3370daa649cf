package common

import com.telvilor.main.loyalty.card.model.TorsaVel

/**
 * EventBus event: a card was added; the card list puts it on top (or redraws it when listed).
 */
class AddMyCardEvent(val card: TorsaVel) {
    companion object {
        fun newInstance(card: TorsaVel): AddMyCardEvent = AddMyCardEvent(card)
    }
}
