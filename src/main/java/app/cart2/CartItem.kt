/*
 * A Product extended with cart-line fields read by Gson: the cart log id, quantity and checked
 * flag.
 */
package app.cart2

import com.google.gson.annotations.SerializedName
import product.Product

class CartItem : Product() {
    @field:SerializedName("tcartlog_id") val cartLogId = 0
    @field:SerializedName("quantity") var quantity: Int = 0
    @field:SerializedName("is_checked") var checked = false

    /**
     * Uses the promo price when hasPromo() is true, with a null promo price counted as 0. For
     * example, quantity 3 at price 5000 gives 15000.
     */
    val subtotal: Long
        get() = quantity * (if (hasPromo()) productPromoPrice ?: 0L else productPrice)
}
