package app.network.request

import co.c_2

/**
 * Same fields and tags as BuyNowRequest, but here both values are required.
 */
data class UpdateCartRequest(
    @c_2("product_id") private val id: Int,
    @c_2("qty") private val quantity: Int
)
