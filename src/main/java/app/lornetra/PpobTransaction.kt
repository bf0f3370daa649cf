/*
 * Holds one PPOB purchase record as Gson maps it from JSON field names, and is Serializable so it
 * can be passed between components. Readers never set fields directly. They use getters and
 * derived properties that turn raw codes into status, payment-type and PLN flags, and amounts and
 * timestamps into display strings. The companion builds the JSON request bodies for fetching these
 * records. Each body carries the logged-in user's email and leaves blank whichever of payment id
 * and page it does not use.
 */
package app.lornetra

import android.annotation.SuppressLint
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import com.telvilor.main.ppob.homeppob.model.Product
import com.google.gson.JsonObject
import app.catalog.UserManager2
import app.promo.PromoSummary
import app.util2.AppUtils
import java.io.Serializable
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import zaldero.PaymentType

class PpobTransaction : Serializable {

    @SerializedName("tppob_tran_id")
    private var transactionId: String? = null

    @SerializedName("tppob_mobile_number")
    private var mobileNumber: String? = null

    @SerializedName("mppobstatus_code")
    private var statusCode: String? = null

    @SerializedName("mppobstatus_name")
    private var statusName: String? = null

    /**
     * Treated as seconds since the epoch, because every reader multiplies it by 1000; a value of 5
     * becomes a Date at 5000 ms.
     */
    @SerializedName("tppob_crtdt")
    private var createdDateMillis: Long = 0

    @SerializedName("mprodtype_id")
    private var productTypeId: String? = null

    @SerializedName("mprodtype_name")
    private var productTypeName: String? = null

    @SerializedName("mproduct_name")
    private var productName: String? = null

    @SerializedName("mprovider_name")
    private var providerName: String? = null

    @SerializedName("mpaytype_id")
    private var payTypeId: Int = 0

    @SerializedName("mpaytype_name")
    private var payTypeName: String? = null

    /**
     * Decides whether formatFee and formatPaymentValue put "Rp " in front of the number.
     */
    @SerializedName("mpaycurr_is_currency")
    var isCurrency: Boolean = false

    @SerializedName("tppob_payment_value")
    var paymentValue: Int = 0

    @SerializedName("mpaytype_fee")
    private var payFee: Int? = null

    @SerializedName("tppob_payment_tran_id")
    private var paymentTranId: String? = null

    @SerializedName("pln_token")
    var plnToken: String? = null
        private set

    @SerializedName("tppob_card_number")
    private var cardNumber: String? = null

    @SerializedName("purchase_detail")
    var purchaseDetail: PurchaseDetail? = null
        private set

    @SerializedName("promo_code")
    private var promoCode: PromoSummary? = null

    /**
     * Compared case-sensitively against statusCode, so a server value such as "Pending" matches
     * none of the three status checks.
     */
    private val STATUS_PENDING = "pending"
    private val STATUS_SUCCESS = "success"
    private val STATUS_VOID = "void"

    val createdDate: Date?
        get() = Date(createdDateMillis * 1000)

    val isPayTypeOne: Boolean
        get() = payTypeId == PaymentType.getPaymentTypeOne()

    /**
     * Unwraps with !!, so reading this or calling formatFee throws NullPointerException when the
     * JSON had no mpaytype_fee; the catch blocks in formatFee do not cover that exception.
     */
    val feeValue: Int
        get() = payFee!!

    val isPlnProduct: Boolean
        get() = TextUtils.equals(Product.getProductType002(), this.productTypeId)

    val formattedPlnToken: String
        get() = AppUtils.insertPeriodically(plnToken, "-", 4)

    /**
     * Builds a new formatter on each call, using the default locale for month names; any exception
     * gives an empty string instead of propagating.
     */
    fun formatCreatedDate(): String {
        try {
            val date = Date(createdDateMillis * 1000)
            @SuppressLint("SimpleDateFormat") val simpleDateFormat = SimpleDateFormat("dd MMMM yyyy HH:mm")

            return simpleDateFormat.format(date)
        } catch (e: Exception) {
            return ""
        }

    }

    /**
     * Groups digits by the device locale, so 15000 becomes "15.000" under Indonesian or "15,000"
     * under English, then "Rp 15.000" when isCurrency is set; if one of the two caught exceptions
     * is thrown, the plain digits are returned.
     */
    fun formatFee(): String {
        var strFee: String
        try {
            val nf = NumberFormat.getNumberInstance(Locale.getDefault())
            strFee = nf.format(feeValue.toLong())
            if (isCurrency) {
                strFee = "Rp $strFee"
            }
            return strFee
        } catch (ex: NumberFormatException) {
            ex.printStackTrace()
        } catch (ex: ArithmeticException) {
            ex.printStackTrace()
        }

        strFee = feeValue.toString()
        return strFee
    }

    /**
     * Follows the same steps as formatFee but on paymentValue, which getParamAmount also returns
     * unformatted.
     */
    fun formatPaymentValue(): String {
        var strPayValue: String
        try {
            val nf = NumberFormat.getNumberInstance(Locale.getDefault())
            strPayValue = nf.format(paymentValue.toLong())
            if (isCurrency) {
                strPayValue = "Rp $strPayValue"
            }
            return strPayValue
        } catch (ex: NumberFormatException) {
            ex.printStackTrace()
        } catch (ex: ArithmeticException) {
            ex.printStackTrace()
        }

        strPayValue = paymentValue.toString()
        return strPayValue
    }

    fun getTransactionId(): String? {
        return transactionId
    }

    fun getParamAmount(): Int {
        return paymentValue
    }

    fun getStatusName(): String? {
        return statusName
    }

    fun getMobileNumber(): String? {
        return mobileNumber
    }

    fun getPaymentTranId(): String? {
        return paymentTranId
    }

    fun getProductName(): String? {
        return productName
    }

    fun getCardNumber(): String? {
        return cardNumber
    }

    val isPayTypeTwo: Boolean
        get() = payTypeId == PaymentType.getPaymentTypeTwo()

    /**
     * A null or empty code gives false, as does any code that is not exactly the literal.
     */
    val isStatusPending: Boolean
        get() = !TextUtils.isEmpty(statusCode) && statusCode == this.STATUS_PENDING


    val isStatusVoid: Boolean
        get() = !TextUtils.isEmpty(statusCode) && statusCode == this.STATUS_VOID

    val isStatusSuccess: Boolean
        get() = !TextUtils.isEmpty(statusCode) && statusCode == this.STATUS_SUCCESS

    fun getCreatedDateMillis(): Long {
        return createdDateMillis
    }

    fun getProviderName(): String? {
        return providerName
    }

    fun getPayTypeName(): String? {
        return payTypeName
    }

    /**
     * Every builder sets the same four keys, so the server always gets tppob_username,
     * tppob_payment_tran_id, page and row_per_page. When no user is logged in, the username is
     * written as JSON null, and row_per_page is always an empty string.
     */
    companion object RequestFactory {

        fun createDefaultParams(): JsonObject {
            val args = JsonObject()
            args.addProperty("tppob_username", if (UserManager2.isLoggedIn()) UserManager2.getProfile().email else null)
            args.addProperty("tppob_payment_tran_id", "")
            args.addProperty("page", "")
            args.addProperty("row_per_page", "")
            return args
        }

        /**
         * A null page is written as JSON null, whereas createDefaultParams sends an empty string
         * for page.
         */
        fun createPagedParams(page: Int?): JsonObject {
            val args = JsonObject()
            args.addProperty("tppob_username", if (UserManager2.isLoggedIn()) UserManager2.getProfile().email else null)
            args.addProperty("tppob_payment_tran_id", "")
            args.addProperty("page", page)
            args.addProperty("row_per_page", "")
            return args
        }

        /**
         * Selects a single record by payment transaction id with paging left blank; a null id
         * becomes JSON null.
         */
        fun createPaymentTranParams(paymentTranId: String?): JsonObject {
            val args = JsonObject()
            args.addProperty("tppob_username", if (UserManager2.isLoggedIn()) UserManager2.getProfile().email else null)
            args.addProperty("tppob_payment_tran_id", paymentTranId)
            args.addProperty("page", "")
            args.addProperty("row_per_page", "")
            return args
        }
    }
}
