/*
 * Gson model for the cart count, read from the JSON key "cart"; it stays 0 if the key is absent.
 */
package app.cart2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CartCount : Serializable {
    @field:SerializedName("cart") val cart: Int = 0
}
