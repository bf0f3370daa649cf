/*
 * Splits cart items into ready-stock and out-of-stock lists read from JSON; either list stays null
 * when its key is missing.
 */
package app.cart2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class StockStatus : Serializable {
    @field:SerializedName("ready_stock")
    val readyStock: ArrayList<CartItem>? = null

    @field:SerializedName("out_of_stock")
    val outOfStock: ArrayList<CartItem>? = null
}
