/*
 * Models a loyalty point programme card read from JSON and gives display strings for its balance,
 * expiry date and expiring points. Both number getters format with Locale.ITALY, which groups
 * thousands with dots, so 1234567 shows as "1.234.567". A null amount is formatted as 0. The
 * companion holds the programme id that isEzeePoint matches and the loyalty type id that
 * PendingTransaction.isPoint compares against.
 */
package com.telvilor.main.model

import app.util.formatWithPattern
import com.google.gson.annotations.SerializedName
import com.google.gson.JsonObject
import java.io.Serializable
import java.text.NumberFormat
import java.util.Locale

class Point : Serializable {

    @SerializedName("pgm_id")
    var id: Long? = null

    @SerializedName("pgm_name")
    var name: String? = null

    @SerializedName("card_no")
    var cardNumber: String? = null

    @SerializedName("card_status_id")
    var cardStatusID: Int = 0

    @SerializedName("card_status_name")
    var cardStatusName: String? = null

    @SerializedName("balance")
    var balance: Long? = null

    @SerializedName("date_expired")
    var dateExp: Long? = 0

    @SerializedName("point_will_be_expired")
    var pointWillBeExpired: Long? = 0

    val balanceInString: String
        get() {
            try {
                return NumberFormat.getNumberInstance(Locale.ITALY).format(if (balance == null) 0 else balance)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            } catch (e: ArithmeticException) {
                e.printStackTrace()
            }

            return balance.toString()
        }

    /**
     * Returns null only when dateExp is null. Otherwise formatWithPattern decides both the
     * formatting and the unit of dateExp.
     */
    val expiredDateInString: String?
        get() = if (dateExp == null) null else formatWithPattern(dateExp!!, "dd MMMM yyyy")

    val pointWillBeExpiredInString: String
        get() {
            try {
                return NumberFormat.getNumberInstance(Locale.ITALY).format(pointWillBeExpired ?: 0L)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            } catch (e: ArithmeticException) {
                e.printStackTrace()
            }

            return pointWillBeExpired.toString()
        }

    val isEzeePoint: Boolean
        get() = id != null && id == EZEEPOINT_PGM_ID_NUMBER

    companion object {

        /**
         * These two constants hold the same id as text and as a Long. isEzeePoint uses only the
         * Long, so keep both values in step.
         */
        val EZEEPOINT_PGM_ID = "10002"
        val EZEEPOINT_PGM_ID_NUMBER: Long = 10002
        val LOYALTY_ID = 1

        fun requestPoint(cardNumber: String?): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("card_number", cardNumber)
            return jsonObject
        }
    }
}
