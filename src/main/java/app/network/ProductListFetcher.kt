package app.network

import app.network3.Resource
import app.payment.model.PaymentType
import java.util.ArrayList

/**
 * Every result comes wrapped in Resource rather than as a bare list.
 */
interface ProductListFetcher {
    fun fetchProducts(): kq.e_2<Resource<ArrayList<PaymentType>>>
}
