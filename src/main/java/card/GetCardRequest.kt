package card

import json.JsonField

/**
 * The card list travels as one string. merchantNou stays null unless a caller supplies it.
 */
data class GetCardRequest(
    @JsonField(value = "card_list") private val cardList: String = "",
    @JsonField(value = "mmerchant_nou") private val merchantNou: Long? = null
)
