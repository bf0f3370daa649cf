/*
 * Gson-mapped customer details nested in TransactionRecord: name, email, mobile number and product
 * name, with merchantName kept private and unread here.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class TransactionCustomer : Serializable {
    @SerializedName("name")
    val name: String? = null
    @SerializedName("email")
    val email: String? = null
    @SerializedName("mobile_number")
    val mobileNumber: String? = null

    @SerializedName("product_name")
    val productName: String? = null
    @SerializedName("merchant_name")
    private val merchantName: String? = null


}
