/*
 * Holds one voucher purchase transaction from the history API, with its payment type, totals,
 * outlet and per-voucher details, and builds the request for one transaction's detail. Payment
 * type checks compare payTypeId with values from PaymentType, and formatTotalPayment uses one of
 * those checks to choose the currency prefix. The read-only block re-exposes existing fields under
 * other names without converting them. The exception is totalPayment, which formats again on every
 * read.
 */
package com.telvilor.main.dranoto.model

import app.promo.PromoSummary
import app.lornetra.PurchaseDetail
import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import zaldero.PaymentType
import java.io.Serializable
import java.text.NumberFormat
import java.util.Locale

class DranoToHistory : Serializable {

    @SerializedName("tevouchercart_code")
    var cartCode: String? = null

    @SerializedName("tevoucher_id")
    private var tevoucherId = 0L

    @SerializedName("timestamp_tevouchercart_created_date")
    var createdDate: Long = 0

    @SerializedName("tevouchercart_total_payment_value")
    private var totalPaymentValue = 0L

    @SerializedName("tevoucher_payment_fee")
    private var paymentFee = 0L

    @SerializedName("outlet_name")
    var outletName: String? = null

    @SerializedName("outlet_url")
    var outletUrl: String? = null

    @SerializedName("mevoucher_value")
    private var mevoucherValue = 0L

    @SerializedName("mpaytype_name")
    var payTypeName: String? = null

    @SerializedName("mpaytype_id")
    private var payTypeId = 0

    @SerializedName("purchase_detail")
    var purchaseDetail: PurchaseDetail? = null

    @SerializedName("mprogram_pgm_id")
    private var programId = 0L

    @SerializedName("mprogram_name")
    private var programName: String? = null

    @SerializedName("dranoto_detail")
    var dranotoDetails: ArrayList<DranoToPromoDetailHistory>? = null

    @SerializedName("promo_code")
    private var promoCode: PromoSummary? = null

    fun formatTotalPayment(): String {
        // Locale.ITALY groups digits with dots, so 1500000 becomes 1.500.000 whatever the device
        // locale is.
        val formatTotalPayment = NumberFormat.getInstance(Locale.ITALY).format(totalPaymentValue)
        // Payment type A drops the Rp prefix and ends with a trailing space instead. Every other
        // type, including an unrecognised id, gets Rp.
        return if (!isPayTypeA) "Rp $formatTotalPayment" else "$formatTotalPayment "
    }

    val isPayTypeA: Boolean
        get() = payTypeId == PaymentType.getPaymentTypeOne()

    val isPayTypeB: Boolean
        get() = payTypeId == PaymentType.getPaymentTypeTwo()

    /**
     * The fields under the names the history detail screen reads. The Branelia payment is payment
     * type 13 (PaymentType.isPaymentTypeThirteen), the point payment type B.
     */
    val isBraneLia: Boolean get() = payTypeId == 13

    val isEzeePoint: Boolean get() = isPayTypeB

    val paymentMethod: String? get() = payTypeName

    val imageUrl: String? get() = outletUrl

    val title: String? get() = outletName

    val details: ArrayList<DranoToPromoDetailHistory>? get() = dranotoDetails

    val totalPayment: String get() = formatTotalPayment()

    val transactionId: String? get() = cartCode

    val transactionDate: Long get() = createdDate

    companion object {
        /**
         * The cart id goes as a string, or as JSON null when it is null.
         */
        fun createDetailParams(dranoToCartId: String?): JsonObject {
            val params = JsonObject()
            params.addProperty("tevouchercart_id", dranoToCartId)
            return params
        }
    }
}
