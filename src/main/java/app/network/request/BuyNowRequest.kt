package app.network.request

import co.c_2

/**
 * Both fields default to 0, so BuyNowRequest() builds with no arguments.
 */
data class BuyNowRequest(
    @c_2("product_id") private val id : Int = 0,
    @c_2("qty") private val quantity : Int = 0,
)
