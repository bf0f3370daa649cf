/*
 * Gson request body holding only an order id, which defaults to null.
 */
package app.payment2

import com.google.gson.annotations.SerializedName

data class DetailShopeePayRequest(
    @SerializedName("order_id")
    val orderId:Int?=null
)
