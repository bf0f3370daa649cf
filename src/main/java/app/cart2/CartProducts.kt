/*
 * Gson wrapper around the JSON "product" array of cart items; it is an empty list when the key is
 * absent.
 */
package app.cart2

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CartProducts : Serializable {
    @field:SerializedName("product")
    val products: ArrayList<CartItem> = ArrayList()
}
