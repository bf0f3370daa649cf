/*
 * Gson model of a cash-out request. Its private amount, fee and Unix-second timestamps are exposed
 * only as display strings built on each read.
 */
package app.model

import com.google.gson.annotations.SerializedName
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CashoutRequest {
    @SerializedName("tcashoutreq_id")
    val tcashoutreqId: Long = 0
    @SerializedName("teztunai_code")
    val teztunaiCode: String? = null
    @SerializedName("tcashoutreq_mobile")
    private val mobile: String? = null
    @SerializedName("tcashoutreq_amount")
    private val amount: Long = 0
    @SerializedName("tcashoutreq_fee")
    private val fee: Long = 0
    @SerializedName("tcashoutreq_exp_timestamp")
    private val expTimestamp: Long = 0
    @SerializedName("tcashoutreq_merchant_nou")
    private val merchantNou: Int = 0
    @SerializedName("mmerchant_id")
    private val merchantId: String? = null
    @SerializedName("mmerchant_name")
    private val merchantName: String? = null
    @SerializedName("tcashoutreq_store_nou")
    private val storeNou: Long = 0
    @SerializedName("mstore_id")
    private val storeId: String? = null
    @SerializedName("mstore_name")
    val storeName: String? = null
    @SerializedName("tcashoutreq_terminal_id")
    private val terminalId: Int = 0
    @SerializedName("mterminal_name")
    private val terminalName: String? = null
    @SerializedName("tcashoutreq_edc_id")
    private val edcId: String? = null
    @SerializedName("medc_name")
    private val edcName: String? = null
    @SerializedName("tcashoutreq_crtdt_timestamp")
    private val crtdtTimestamp: Long = 0
    @SerializedName("tcashoutreq_crtusr")
    private val crtUser: String? = null
    @SerializedName("status_name")
    val statusName: String? = null
    @SerializedName("status_id")
    private val statusId: Int = 0

    /**
     * Locale.ITALY groups digits with dots, so an amount of 1500000 reads "Rp 1.500.000"; a new
     * formatter is built on each read.
     */
    val amountFormatted: String
        get() = "Rp " + NumberFormat.getInstance(Locale.ITALY).format(this.amount)

    val expDateFormatted: String
        get() {
            // The pattern names no time zone or locale, so the device defaults apply.
            val sdf = SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
            // Timestamps are in seconds, so multiplying by 1000 gives the milliseconds Date
            // expects; a 0 value formats as the epoch, 01-01-1970 00:00:00 in UTC.
            val netDate = Date(this.expTimestamp * 1000)
            return sdf.format(netDate)
        }

    val createDateFormatted: String
        get() {
            val sdf = SimpleDateFormat("dd-MM-yyyy HH:mm:ss")
            val netDate = Date(this.crtdtTimestamp * 1000)
            return sdf.format(netDate)
        }

    val feeFormatted: String
        get() = "Rp " + NumberFormat.getInstance(Locale.ITALY).format(this.fee)

    /**
     * Adds in Long before formatting, e.g. amount 50000 and fee 2500 give "Rp 52.500".
     */
    val totalFormatted: String
        get() = "Rp " + NumberFormat.getInstance(Locale.ITALY).format(this.amount + this.fee)

    /**
     * statusId defaults to 0 when absent, so the check is then false.
     */
    val isStatusCode103: Boolean
        get() = this.statusId == 103


}
