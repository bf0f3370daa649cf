package app.cashback

import co.c_2

/**
 * Each id defaults to 0 when omitted; null must be passed explicitly.
 */
data class CheckCashBackRequest(
        @c_2("address_id")
        private val addressId: Int? = 0,

        @c_2("payment_id")
        private val paymentId: Int? = 0,

        @c_2("expedisi_id")
        private val expedisiId: Int? = 0
)
