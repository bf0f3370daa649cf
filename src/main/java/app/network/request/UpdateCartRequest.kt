/*
 * Gson request body sending a product ID and quantity as product_id and qty.
 */
package app.network.request

import com.google.gson.annotations.SerializedName

data class UpdateCartRequest(
    @SerializedName("product_id") private val id: Int,
    @SerializedName("qty") private val quantity: Int
)
