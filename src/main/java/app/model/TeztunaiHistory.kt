/*
 * Gson-mapped history entry with display helpers for its Unix-second date and its credit or debit
 * type, plus a builder for paged list requests.
 */
package app.model

import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date

class TeztunaiHistory : Serializable {
    @SerializedName("tezetunai_id")
    val tezetunaiId: String? = null
    @SerializedName("judul")
    val judul: String? = null
    @SerializedName("trans_id")
    val transId: String? = null
    @SerializedName("keterangan")
    val keterangan: String? = null
    @SerializedName("amount")
    val amount: String? = null
    @SerializedName("tran_type")
    private val tranType: Long = 0
    @SerializedName("date")
    private val date: Long = 0

    fun getDateFormatted(): String {
        // The pattern has no year and uses the default zone and locale, so month names follow the
        // device language.
        val sdf = SimpleDateFormat("dd MMM HH:mm:ss")
        val netDate = Date(this.date * 1000)
        return sdf.format(netDate)
    }

    /**
     * Type codes other than 101 and 100 make both checks false.
     */
    val isCreditType: Boolean
        get() = this.tranType == 101L

    val isDebitType: Boolean
        get() = this.tranType == 100L

    companion object {
        /**
         * A null page is added as a JSON null property; the page size is fixed at 15.
         */
        fun createPageRequest(page: Int?): JsonObject {
            val request = JsonObject()
            request.addProperty("page", page)
            request.addProperty("row_per_page", 15)

            return request
        }
    }
}
