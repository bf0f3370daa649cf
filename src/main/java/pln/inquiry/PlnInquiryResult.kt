package pln.inquiry

import com.telvilor.main.ppob.homeppob.model.Product
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The answer of a PLN inquiry: the customer behind a meter or customer number, the product's
 * tariff and amount, and the inquiry id that the payment request refers to.
 */
class PlnInquiryResult : Serializable {

    @SerializedName("inquiry_id") var inquiryId: Long = 0
    @SerializedName("id") var id: String? = null
    @SerializedName("customer_id") var customerId: String? = null
    @SerializedName("customer_number") var customerNumber: String? = null
    @SerializedName("meter_number") var meterNumber: String? = null
    @SerializedName("name") var name: String? = null
    @SerializedName("customer_name") var customerName: String? = null
    @SerializedName("provider_name") var providerName: String? = null
    @SerializedName("tariff") var tariff: String? = null
    @SerializedName("unit_name") var unitName: String? = null
    @SerializedName("period_name") var periodName: String? = null
    @SerializedName("amount") var amount: Long = 0
    @SerializedName("nominal") var nominal: String? = null
    @SerializedName("admin_fee") var adminFee: String? = null
    @SerializedName("total_amount") var totalAmount: String? = null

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
