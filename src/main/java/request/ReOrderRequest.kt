/*
 * Gson request body naming the past order to place again by id.
 */
package request

import com.google.gson.annotations.SerializedName

data class ReOrderRequest(
    @SerializedName("order_id") private val id: Int
)
