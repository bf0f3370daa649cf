package app.cart2

import co.JsonField
import java.io.Serializable

/**
 * Either list can be null, which is distinct from being empty.
 */
class StockStatus : Serializable {
    @field:JsonField("ready_stock")
    val readyStock: ArrayList<CartItem>? = null

    @field:JsonField("out_of_stock")
    val outOfStock: ArrayList<CartItem>? = null
}
