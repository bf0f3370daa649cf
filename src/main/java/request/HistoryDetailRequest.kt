package request

import co.c_2

/**
 * The id is nullable, so this request can be built without an order.
 */
data class HistoryDetailRequest(
    @c_2("order_id") private val id: Int?
)
