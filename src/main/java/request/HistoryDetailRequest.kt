/*
 * Gson request body naming the order to show; the id may be null.
 */
package request

import com.google.gson.annotations.SerializedName

data class HistoryDetailRequest(
    @SerializedName("order_id") private val id: Int?
)
