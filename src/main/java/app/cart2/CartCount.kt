package app.cart2

import co.JsonField
import java.io.Serializable

class CartCount : Serializable {
    /**
     * Holds zero until set from the "cart" key.
     */
    @field:JsonField("cart") val cart: Int = 0
}
