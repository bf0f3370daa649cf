package app.cart2

import co.JsonField
import java.io.Serializable

class CartProducts : Serializable {
    /**
     * Starts as an empty list, never null, unlike the StockStatus lists.
     */
    @field:JsonField("product")
    val products: ArrayList<CartItem> = ArrayList()
}
