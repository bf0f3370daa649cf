/*
 * Holds the payment-code details attached to a PPOB purchase, read from JSON through Gson and
 * Serializable so it can travel with its PpobTransaction. The integer statusCode is compared
 * against private constants in the companion, giving one flag per state. The two format methods
 * turn the amount and a timestamp into display strings.
 */
package app.lornetra

import android.annotation.SuppressLint
import com.google.gson.annotations.SerializedName
import com.telvilor.main.ppob.homeppob.model.Product
import com.telvilor.main.ppob.homeppob.model.Provider
import java.io.Serializable
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import zaldero.PaymentType

class PurchaseDetail : Serializable {

    // status code
    @SerializedName("status_code")
    private var statusCode: Int = 0

    // mpaytype how to pay url
    @SerializedName("mpaytype_how_to_pay_url")
    private var howToPayUrl: String? = null

    // trespaycode id
    @SerializedName("trespaycode_id")
    private var trespaycodeId: Int = 0

    // trespaycode res session id
    @SerializedName("trespaycode_res_session_id")
    private var resSessionId: String? = null

    // trespaycode res pay code
    @SerializedName("trespaycode_res_pay_code")
    var resPayCode: String? = null
        private set

    // product
    @SerializedName("product")
    private var product: Product? = null

    // provider
    @SerializedName("provider")
    private var provider: Provider? = null

    // treqpaycode req amount
    @SerializedName("treqpaycode_req_amount")
    private var reqAmount: Int = 0

    // mpaycurr id
    @SerializedName("mpaycurr_id")
    private var currencyId: Int = 0

    // mpaycurr name
    @SerializedName("mpaycurr_name")
    private var currencyName: String? = null

    // mpaycurr is currency
    @SerializedName("mpaycurr_is_currency")
    private var isCurrency: Boolean = false

    // payment type
    @SerializedName("payment")
    var payment: PaymentType? = null
        private set

    // treqpaycode req expiry time
    @SerializedName("treqpaycode_req_expiry_time")
    private var reqExpiryTime: Long = 0

    // trespaycode created date
    @SerializedName("trespaycode_created_date")
    private var createdDate: Long = 0

    @SerializedName("mpaycat_id")
    private var categoryId: Int = 0

    @SerializedName("mpaycat_name")
    private var categoryName: String? = null

    // status name
    @SerializedName("status_name")
    var statusName: String? = null
        private set

    /**
     * Formats reqAmount with the device locale's grouping and adds "Rp " only when a payment is
     * present and is not type one. For example, 25000 with a null payment gives just "25.000"
     * under Indonesian. If a caught formatter exception is thrown, the plain digits are returned.
     */
    fun formatAmount(): String {
        var strAmount: String
        try {
            val nf = NumberFormat.getNumberInstance(Locale.getDefault())
            strAmount = nf.format(reqAmount.toLong())
            if (payment != null && !payment!!.isPaymentTypeOne) {
                strAmount = "Rp $strAmount"
            }
            return strAmount
        } catch (ex: NumberFormatException) {
            ex.printStackTrace()
        } catch (ex: ArithmeticException) {
            ex.printStackTrace()
        }

        strAmount = reqAmount.toString()
        return strAmount
    }

    /**
     * Builds a new formatter on each call with the default locale and multiplies the stored
     * seconds by 1000; any exception gives an empty string.
     */
    fun formatCreatedDate(): String {
        try {
            val date = Date(reqExpiryTime * 1000L)
            @SuppressLint("SimpleDateFormat") val simpleDateFormat = SimpleDateFormat("dd MMMM yyyy HH:mm")

            return simpleDateFormat.format(date)
        } catch (ex: Exception) {
            return ""
        }

    }

    /**
     * Each flag compares the raw statusCode with one companion constant; the default 0 matches
     * none, so a record without status_code reports every flag as false.
     */
    val isStatusPaid: Boolean
        get() = statusCode == STATUS_PAID

    val isStatusActive: Boolean
        get() = statusCode == STATUS_ACTIVE

    val statusCodeNine: Int?
        get() = STATUS_CODE_NINE

    val isStatusFailed: Boolean
        get() = statusCode == STATUS_FAILED

    val statusCodeSeven: Int?
        get() = STATUS_CODE_SEVEN

    val isStatusExpired: Boolean
        get() = statusCode == STATUS_EXPIRED

    val isStatusWaitingPayment: Boolean
        get() = statusCode == STATUS_WAITING_PAYMENT

    val isStatusCodeNine: Boolean
        get() = statusCode == STATUS_CODE_NINE

    val isStatusCancelled: Boolean
        get() = statusCode == STATUS_CANCELLED

    /**
     * 101, 102 and 103 back the waiting, paid and expired checks, and 1, 2 and 3 back active,
     * cancelled and failed; 7 and 9 are exposed as values through statusCodeSeven and
     * statusCodeNine, and 9 is also compared in isStatusCodeNine.
     */
    companion object Factory {
        private val STATUS_WAITING_PAYMENT = 101
        private val STATUS_PAID = 102
        private val STATUS_EXPIRED = 103
        private val STATUS_ACTIVE = 1
        private val STATUS_FAILED = 3
        private val STATUS_CANCELLED = 2
        private val STATUS_CODE_SEVEN = 7
        private val STATUS_CODE_NINE = 9
    }
}
