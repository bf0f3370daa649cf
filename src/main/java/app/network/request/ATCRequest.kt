package app.network.request

import co.c_2

/**
 * Quantity is tagged "quantity" here, unlike the "qty" tag in BuyNowRequest.
 */
data class ATCRequest(
    @c_2("product_id") private var id: Int,
    @c_2("quantity") private var quantity: Int

)
