/*
 * Gson-mapped virtual-account payment holding account number, company code, amount, order id,
 * countdown, image and instruction lines. Its values are read-only outside the class, and numeric
 * fields stay 0 when their key is absent.
 */
package app.payment.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class VirtualAccountPayment : Serializable {
    @field:SerializedName("va_number")
    var vaNumber: String? = null
        private set
    @field:SerializedName("company_code")
    var companyCode: String? = null
        private set
    @field:SerializedName("total_amount")
    var totalAmount: Long = 0
        private set
    @SerializedName("tbcava_id")
    private var tbcavaId = 0
    @field:SerializedName("order_id")
    var orderId = 0
        private set
    /**
     * Read from the camelCase key countdownSec, unlike the snake_case keys around it, so the JSON
     * must use that exact spelling.
     */
    @field:SerializedName("countdownSec")
    var countdownSec: Long = 0
        private set
    @field:SerializedName("payment_img")
    var paymentImg: String? = null
        private set
    @field:SerializedName("payment_instruction")
    var paymentInstruction: ArrayList<String>? = null
        private set
}
