/*
 * Gson body that sends its single integer id under the bank_id key.
 */
package app.model.request

import com.google.gson.annotations.SerializedName

data class GetTopupPaymentDetailRequest(
    @SerializedName("bank_id") val id: Int
)
