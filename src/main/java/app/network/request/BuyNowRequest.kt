/*
 * Gson request body sending product_id and qty; each defaults to 0 when omitted.
 */
package app.network.request

import com.google.gson.annotations.SerializedName

data class BuyNowRequest(
    @SerializedName("product_id") private val id : Int = 0,
    @SerializedName("qty") private val quantity : Int = 0,
)
