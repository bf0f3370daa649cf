/*
 * Gson-mapped Teztunai transaction with display helpers for the amount and process date, and flags
 * for whether debit or credit type ids are set and whether the status is success. The companion
 * builds paged list requests and lookups by code.
 */
package app.model

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import java.io.Serializable
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TeztunaiTransaction : Serializable {
    @SerializedName("transaction_name")
    val transactionName: String? = null
    @SerializedName("db_type_id")
    private val dbTypeId: Int = 0
    @SerializedName("cr_type_id")
    private val crTypeId: Int = 0
    @SerializedName("teztunai_code")
    val teztunaiCode: String? = null
    @SerializedName("teztunai_agile_process_date")
    private val processDate: Long = 0
    @SerializedName("transaction_amount")
    private val transactionAmount: Long = 0
    @SerializedName("teztunai_status_id")
    private val statusId: Int = 0
    @SerializedName("teztunai_status_name")
    val statusName: String? = null
    @SerializedName("top_up_location")
    val topUpLocation: String? = null
    @SerializedName("merchant_name")
    val merchantName: String? = null


    fun getAmountFormatted(): String {
        // Groups digits with dots, e.g. 25000 gives "Rp 25.000".
        return try {
            "Rp " + NumberFormat.getInstance(Locale.ITALY).format(this.transactionAmount)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            "Rp " + this.transactionAmount
        }

    }

    fun getProcessDateFormatted(): String {
        // Unlike TeztunaiHistory, this pattern includes the year; seconds are scaled to
        // milliseconds, so 0 gives the epoch.
        val sdf = SimpleDateFormat("dd MMM yyyy HH:mm:ss")
        val netDate = Date(this.processDate * 1000)
        return sdf.format(netDate)
    }

    /**
     * Any nonzero id counts, so an entry can report both credit and debit; an absent field
     * defaults to 0 and reads as false.
     */
    fun hasCreditType(): Boolean {
        return this.crTypeId != 0
    }

    fun hasDebitType(): Boolean {
        return this.dbTypeId != 0
    }

    fun isStatusSuccess(): Boolean {
        return this.statusId == SUCCESS_STATUS_ID
    }

    companion object {
        /**
         * Status 2 is the only value isStatusSuccess accepts.
         */
        private val SUCCESS_STATUS_ID = 2
        /**
         * Same shape as TeztunaiHistory's page request: page may be null, with 15 rows per page.
         */
        fun createPageRequest(page: Int?): JsonObject {
            val request = JsonObject()
            request.addProperty("page", page)
            request.addProperty("row_per_page", 15)

            return request
        }

        /**
         * A null code is sent as JSON null under teztunai_code.
         */
        fun createCodeRequest(code: String?): JsonObject {
            val request = JsonObject()
            request.addProperty("teztunai_code", code)
            return request
        }
    }
}
