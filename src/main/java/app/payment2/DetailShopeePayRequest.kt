package app.payment2

import co.JsonField

/**
 * Default null for orderId lets this be built with no arguments.
 */
data class DetailShopeePayRequest(
    @JsonField("order_id")
    val orderId:Int?=null
)
