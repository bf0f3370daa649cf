package app.customer

import json.JsonField
import java.io.Serializable
import product.Product

class Wishlist : Serializable {

    /**
     * May be null rather than empty, so check before iterating.
     */
    @JsonField("ListWishlist")
    var items: ArrayList<Product>? = null
}
