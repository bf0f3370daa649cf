package giftcard

import com.telvilor.main.dranoto.model.DranoToCart
import json.JsonField

/**
 * The body of a dranoTo purchase paid with gift cards: the gift cards used and the vouchers bought.
 */
class BulkBuyGiftCardRequest(
    @JsonField("gift_card_list") val giftCardList: ArrayList<*>?,
    @JsonField("dranoto_list") val dranotoList: ArrayList<DranoToCart>
)
