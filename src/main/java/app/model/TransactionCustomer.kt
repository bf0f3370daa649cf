package app.model

import json.JsonField
import java.io.Serializable

/**
 * Every field starts as null. merchantName has no accessor outside the class.
 */
class TransactionCustomer : Serializable {
    @JsonField("name")
    val name: String? = null
    @JsonField("email")
    val email: String? = null
    @JsonField("mobile_number")
    val mobileNumber: String? = null

    @JsonField("product_name")
    val productName: String? = null
    @JsonField("merchant_name")
    private val merchantName: String? = null


}
