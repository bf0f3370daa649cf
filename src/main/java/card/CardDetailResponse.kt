/*
 * Gson response model holding a card's details and its closed-loop point total, plus a builder for
 * the card-number request body. Setters are private, so outside code cannot change the values.
 */
package card

import com.google.gson.annotations.SerializedName
import com.telvilor.main.loyalty.card.model.TorsaVel
import com.google.gson.JsonObject
import java.io.Serializable
import java.text.NumberFormat
import java.util.Locale

class CardDetailResponse : Serializable {
    @SerializedName(value = "card_detail") var card: TorsaVel? = null
        private set
    @SerializedName(value = "total_close_loop_point") var totalClosePoint: Int = 0
        private set

    val formatPoints: String get() {
        try {
            // The Italian locale groups thousands with periods, e.g. 1234567 becomes 1.234.567; if
            // formatting throws either caught exception, the raw number string is returned
            // instead.
            return NumberFormat.getNumberInstance(Locale.ITALY).format(totalClosePoint)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        } catch (e: ArithmeticException) {
            e.printStackTrace()
        }

        return totalClosePoint.toString()
    }

    class CardDetailRequestFactory {
        fun createRequest(cardNumber: String?): JsonObject {
            val json = JsonObject()
            json.addProperty("card_number", cardNumber)
            return json
        }
    }

    companion object {
        val requestFactory = CardDetailRequestFactory()
    }
}
