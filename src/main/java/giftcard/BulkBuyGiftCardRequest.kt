package giftcard

import com.telvilor.main.dranoto.model.DranoToCart
import com.google.gson.annotations.SerializedName

/**
 * The body of a dranoTo purchase paid with gift cards: the gift cards used and the vouchers bought.
 */
class BulkBuyGiftCardRequest(
    @SerializedName("gift_card_list") val giftCardList: ArrayList<*>?,
    @SerializedName("dranoto_list") val dranotoList: ArrayList<DranoToCart>
)
