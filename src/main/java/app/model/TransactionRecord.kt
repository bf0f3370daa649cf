/*
 * Gson-mapped transaction detail with a nested TransactionCustomer, a formatted date and checks on
 * two code fields, plus a builder for a lookup request by id.
 */
package app.model

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

class TransactionRecord : Serializable {
    @SerializedName("no_transaksi")
    val noTransaksi: String? = null
    @SerializedName("date")
    private val date: Long = 0
    @SerializedName("customer")
    val customer: TransactionCustomer? = null
    @SerializedName("amount")
    val amount: String? = null
    @SerializedName("message")
    val message: String? = null
    @SerializedName("type_transaksi")
    val typeTransaksi: String? = null
    /**
     * A nullable Long, so a JSON null leaves it null; the checks below use ==, which then simply
     * yields false.
     */
    @SerializedName("trans_type_code")
    private val transTypeCode: Long? = 0L
    // Starts with the same default as transTypeCode.
    @SerializedName("code_transaksi")
    private val codeTransaksi: Long? = transTypeCode

    /**
     * Same pattern as TeztunaiHistory, with no year; seconds are multiplied by 1000, so 0 gives
     * the epoch.
     */
    val dateFormatted: String
        get() {
            val sdf = SimpleDateFormat("dd MMM HH:mm:ss")
            val netDate = Date(this.date * 1000)
            return sdf.format(netDate)
        }

    val isTransTypeCode100: Boolean
        get() = this.transTypeCode == 100L

    /**
     * Kotlin == compares the Long values rather than boxed identity, so 101 and 103 both match.
     */
    val isCodeTransaksi101Or103: Boolean
        get() = this.codeTransaksi == 103L || this.codeTransaksi == 101L

    /**
     * Declared Boolean? but never null, because == always yields a Boolean.
     */
    val isCodeTransaksi104: Boolean?
        get() = this.codeTransaksi == 104L

    companion object {
        /**
         * A null id is sent as JSON null under teztunai_id.
         */
        fun createIdRequest(id: String?): JsonObject {
            val request = JsonObject()
            request.addProperty("teztunai_id", id)
            return request
        }
    }


}
