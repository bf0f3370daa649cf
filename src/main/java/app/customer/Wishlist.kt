/*
 * Wraps products read from ListWishlist; items is null if absent.
 */
package app.customer

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import product.Product

class Wishlist : Serializable {

    @SerializedName("ListWishlist")
    var items: ArrayList<Product>? = null
}
