/*
 * Request body naming a card list and an optional merchant nou.
 */
package card

import com.google.gson.annotations.SerializedName

data class GetCardRequest(
    @SerializedName(value = "card_list") private val cardList: String = "",
    @SerializedName(value = "mmerchant_nou") private val merchantNou: Long? = null
)
