/*
 * Gson-mapped outcome of a payment: transaction ids, status code, creation time, payment type id,
 * paid value, message and a rate flag. Extra read-only properties repeat some values under other
 * names. The type checks compare paymentTypeId with 13, TYPE_ONE and TYPE_TWO.
 */
package game

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PaymentResult : Serializable {

    @SerializedName("tran_id")
    private var tranId: String? = null

    @SerializedName("status_code")
    private var statusCode: String? = null

    @SerializedName("crtdt")
    private var createdAt: Long = 0

    @SerializedName("mpaytype_id")
    private var paymentTypeId: Int = 0

    @SerializedName("payment_value")
    private var paymentValue: Int = 0

    @SerializedName("payment_tran_id")
    private var paymentTranId: String? = null

    @SerializedName("msg")
    private var msg: String? = null

    /**
     * Nullable even though it starts out false, so getRate can return null.
     */
    @SerializedName("is_rate")
    private var rate: Boolean? = false


    /* The same values under the names the transaction detail screen reads */

    val transactionId: String? get() = tranId

    val transactionTime: Long get() = createdAt

    val amount: Int get() = paymentValue

    /**
     * Compares with the literal 13, while isEzeePoint goes through isTypeTwo.
     */
    val isBraneLia: Boolean get() = paymentTypeId == 13

    val isEzeePoint: Boolean get() = isTypeTwo()

    fun getCreatedAt() : Long {
        return createdAt
    }

    fun getPaymentTranId() : String? {
        return paymentTranId
    }

    fun getPaymentValue() : Int {
        return paymentValue
    }

    fun getRate() : Boolean? {
        return rate
    }

    fun isTypeOne() : Boolean {
        return paymentTypeId == TYPE_ONE
    }

    fun isTypeTwo() : Boolean {
        return paymentTypeId == TYPE_TWO
    }

    companion object {

    private val TYPE_ONE = 1
    private val TYPE_TWO = 2
    }

}
