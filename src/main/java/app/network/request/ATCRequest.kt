/*
 * Gson request body carrying a product ID under product_id and a count under quantity.
 */
package app.network.request

import com.google.gson.annotations.SerializedName

data class ATCRequest(
    @SerializedName("product_id") private var id: Int,
    @SerializedName("quantity") private var quantity: Int

)
