package pln.inquiry

import com.telvilor.main.ppob.homeppob.model.Product
import com.google.gson.JsonObject
import json.JsonField
import java.io.Serializable

/**
 * The answer of a PLN inquiry: the customer behind a meter or customer number, the product's
 * tariff and amount, and the inquiry id that the payment request refers to.
 */
class PlnInquiryResult : Serializable {

    @JsonField("inquiry_id") var inquiryId: Long = 0
    @JsonField("id") var id: String? = null
    @JsonField("customer_id") var customerId: String? = null
    @JsonField("customer_number") var customerNumber: String? = null
    @JsonField("meter_number") var meterNumber: String? = null
    @JsonField("name") var name: String? = null
    @JsonField("customer_name") var customerName: String? = null
    @JsonField("provider_name") var providerName: String? = null
    @JsonField("tariff") var tariff: String? = null
    @JsonField("unit_name") var unitName: String? = null
    @JsonField("period_name") var periodName: String? = null
    @JsonField("amount") var amount: Long = 0
    @JsonField("nominal") var nominal: String? = null
    @JsonField("admin_fee") var adminFee: String? = null
    @JsonField("total_amount") var totalAmount: String? = null

    companion object {
        /**
         * A 12-digit number is a meter number (token); any other is a customer number (bill).
         */
        fun createRequest(customerId: String, product: Product?, isToken: Boolean): JsonObject {
            val request = JsonObject()
            request.addProperty("customer_id", customerId)
            request.addProperty("product_id", product?.id)
            request.addProperty("is_token", isToken)
            return request
        }
    }
}
