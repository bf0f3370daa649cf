/*
 * Gson-mapped record of a game transaction. It holds ids, title, product, date, currency value,
 * transaction type, status, payment type, purchase detail, promo and program. formatTransDate
 * turns the stored date into text. The payment checks compare paymentTypeId with values from
 * PaymentType, and the program check compares programId with a constant from Point. The companion
 * builds a body that carries only tgame_id.
 */
package game

import app.lornetra.PurchaseDetail
import app.promo.PromoSummary
import com.google.gson.annotations.SerializedName
import com.telvilor.main.model.Point
import com.google.gson.JsonObject
import zaldero.PaymentType
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

class Transaction : Serializable {

    @SerializedName("title")
    private var title: String? = null

    @SerializedName("trans_id_code")
    private var transIdCode: String? = null

    @SerializedName("product_name")
    private var productName: String? = null

    @SerializedName("trans_date")
    private var transDate: Long = 0

    @SerializedName("currency_value")
    private var currencyValue: String? = null

    @SerializedName("trans_type")
    private var transType: Long = 0

    @SerializedName("trans_id")
    private var transId: Long = 0

    @SerializedName("status_id")
    private var statusId: Long = 0

    @SerializedName("mpaytype_id")
    private var paymentTypeId: Int = 0

    @SerializedName("mpaytype_name")
    private var paymentTypeName: String? = null

    @SerializedName("status_name")
    private var statusName: String? = null

    @SerializedName("purchase_detail")
    private var purchaseDetail: PurchaseDetail? = null

    @SerializedName("promo_code")
    private var promoCode: PromoSummary? = null

    @SerializedName("mprogram_id")
    private var programId: Long = 0

    @SerializedName("mprogram_name")
    private var programName: String? = null

    fun formatTransDate() : String {
        // Any exception in formatting turns into an empty string rather than propagating.
        try {
            // Uses the device's default locale and time zone, so month names and hours follow the
            // device settings.
            val sdf = SimpleDateFormat("dd MMMM yyyy HH:mm")
            // transDate is taken as seconds and turned into milliseconds. For example, 1000000000
            // becomes 1000000000000 ms.
            val host_time = Date(transDate * 1000L)
            return sdf.format(host_time)
        }
        catch (e:Exception) {
            return ""
        }
    }

    fun getCurrencyValue() : String? {
        return currencyValue
    }

    fun getTransIdCode() : String? {
        return transIdCode
    }

    fun getProgramName() : String? {
        return programName
    }

    fun getStatusName() : String? {
        return statusName
    }

    fun getPaymentTypeName() : String? {
        return paymentTypeName
    }

    fun getPromoCode() : PromoSummary? {
        return promoCode
    }

    fun getPurchaseDetail() : PurchaseDetail? {
        return purchaseDetail
    }

    fun getProductName() : String? {
        return productName
    }

    fun isPrimaryPaymentType() : Boolean {
        // Compares against PaymentType's shared values rather than local constants like
        // PaymentResult uses.
        return paymentTypeId == PaymentType.getPaymentTypeOne()
    }

    fun isSecondaryPaymentType() : Boolean {
        return paymentTypeId == PaymentType.getPaymentTypeTwo()
    }

    fun isEzeePointProgram() : Boolean {
        return programId == Point.EZEEPOINT_PGM_ID_NUMBER
    }

    companion object {

        /**
         * tgame_id is taken as a String here, so the JSON holds a string, while PurchaseRequest
         * writes a number. A null id is written as a JSON null.
         */
        fun buildTgameBody(tgameId: String?) : JsonObject {
            val body = JsonObject()
            body.addProperty("tgame_id", tgameId)
            return body
        }
    }
}
