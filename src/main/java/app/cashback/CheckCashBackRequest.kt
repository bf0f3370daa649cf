/*
 * Gson request body naming the address, payment and expedisi ids; each defaults to 0 when omitted.
 */
package app.cashback

import com.google.gson.annotations.SerializedName

data class CheckCashBackRequest(
        @SerializedName("address_id")
        private val addressId: Int? = 0,

        @SerializedName("payment_id")
        private val paymentId: Int? = 0,

        @SerializedName("expedisi_id")
        private val expedisiId: Int? = 0
)
