package loyalty

/**
 * The loyalty card as EzDatabase stores it in the table ez_cards: the card record TorsaVel.
 */
typealias LoyaltyCard = com.telvilor.main.loyalty.card.model.TorsaVel
