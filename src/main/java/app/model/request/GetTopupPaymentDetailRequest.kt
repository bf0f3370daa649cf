package app.model.request

import co.c_2

/**
 * The property id carries the "bank_id" annotation string, so the names differ.
 */
data class GetTopupPaymentDetailRequest(
    @c_2("bank_id") val id: Int
)
