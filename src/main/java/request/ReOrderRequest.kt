package request

import co.c_2

/**
 * Unlike HistoryDetailRequest, the order id here cannot be null.
 */
data class ReOrderRequest(
    @c_2("order_id") private val id: Int
)
